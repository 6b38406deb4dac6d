/*
 * Fixed catalogue of the third-party libraries listed on the licenses screen, each with a display
 * name, author, one-line description and project URL. LicenseListFragment turns values() into its
 * list and later indexes values() by row position to open the URL, so declaration order is both
 * the on-screen order and the click lookup order.
 */
package app.license;

/**
 * Reordering, adding or removing constants changes which row opens which URL, since the fragment
 * indexes values() by position.
 */
public enum OpenSourceLibrary {
    /**
     * Arguments are, in order, display name, author, description and URL; the display name, not
     * the constant name, is what appears in the list.
     */
    Glide("Glide", "bumptech",
            "An image loading and caching library for Android focused on smooth scrolling",
            "https://github.com/bumptech/glide"),
    Dagger("Dagger2", "google",
            "A fast dependency injector for Android and Java.",
            "https://github.com/google/dagger"),
    PhotoView("PhotoView", "chrisbanes",
            "Implementation of ImageView for Android that supports zooming, by various touch gestures.",
            "https://github.com/chrisbanes/PhotoView"),
    /**
     * The concatenated literals are joined at compile time into a single description string.
     */
    RxJava2("RxJava", "ReactiveX",
            "RxJava – Reactive Extensions for the JVM – a library for " +
                    "composing asynchronous and event-based programs using " +
                    "observable sequences for the Java VM.",
            "https://github.com/ReactiveX/RxJava"),
    RxAndroid("RxAndroid", "ReactiveX",
            "RxJava bindings for Android",
            "https://github.com/ReactiveX/RxAndroid"),
    Gson("Gson", "Google",
            "A Java serialization/deserialization library to convert " +
                    "Java Objects into JSON and back",
            "https://github.com/google/gson"),
    EventBus("EventBus", "greenrobot",
            "Event bus for Android and Java that simplifies communication between Activities, " +
                    "Fragments, Threads, Services, etc. Less code, better quality. ",
            "https://github.com/greenrobot/EventBus"),
    MaterialDialogs("material-dialogs", "afollestad",
            "[Version 2 in alpha now] A beautiful, fluid, and customizable dialogs API for " +
                    "Kotlin & Android.",
            "https://github.com/afollestad/material-dialogs"),
    SimpleGallery("Simple-Commons", "SimpleMobileTools",
            "Some helper functions and shared resources to be used only by my simple apps.",
            "https://github.com/SimpleMobileTools/Simple-Commons"),
    SwipeBackLayout("SwipeBackLayout", "ikew0ng",
            "An Android library that help you to build app with swipe back gesture.",
            "https://github.com/ikew0ng/SwipeBackLayout"),
    SardineAndroid("sardine-android", "thegrizzlylabs",
            "A WebDAV library for Android",
            "https://github.com/thegrizzlylabs/sardine-android"),
    Retrofit("retrofit", "square",
            "Type-safe HTTP client for Android and Java by Square, Inc.",
            "https://github.com/square/retrofit"),
    Timber("timber", "JakeWharton",
            "A logger with a small, extensible API which provides utility on top " +
                    "of Android's normal Log class.",
            "https://github.com/JakeWharton/timber"),
    FastScroll("AndroidFastScroll", "zhanghai",
            "Fast scroll for Android RecyclerView and more.",
            "https://github.com/zhanghai/AndroidFastScroll"),
    BigImageViewer("BigImageViewer", "Piasy",
            "Big image viewer supporting pan and zoom, with very little memory usage and" +
                    " full featured image loading choices.",
            "https://github.com/Piasy/BigImageViewer"),
    BreadcrumbsView("BreadcrumbsView", "fython",
            "Material Design Breadcrumbs Navigation Widget on Android",
            "https://github.com/fython/BreadcrumbsView"),
    /**
     * Non-English descriptions are shown exactly as written; nothing here translates or localises
     * them.
     */
    ImmersionBar("ImmersionBar", "gyf-dev",
            "android 4.4以上沉浸式状态栏和沉浸式导航栏管理，适配横竖屏切换、刘海屏、软键盘弹出等问题",
            "https://github.com/gyf-dev/ImmersionBar"),
    UCrop("uCrop", "Yalantis",
            "Image Cropping Library for Android",
            "https://github.com/Yalantis/uCrop"),
    GSYVideoPlayer("GSYVideoPlayer", "CarGuo",
            "视频播放器（IJKplayer、ExoPlayer、MediaPlayer）",
            "https://github.com/CarGuo/GSYVideoPlayer"),
    EasyWatermark("EasyWatermark", "rosuH",
            "Securely, easily add a watermark to your sensitive photos. 安全、简单地为你的敏感照片添加水印，防止被小人泄露、利用", "https://github.com/rosuH/EasyWatermark");

    /**
     * The fields are public and final, so callers may read them directly or through the getters,
     * which return the same values.
     */
    public final String name;
    public final String author;
    public final String description;
    public final String url;

    /**
     * Stores the four strings unchanged and performs no null or format checks.
     */
    OpenSourceLibrary(String name, String author, String description, String url) {
        this.name = name;
        this.author = author;
        this.description = description;
        this.url = url;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * LicenseListFragment passes this to Uri.parse, so each value must be a complete URL such as
     * an https address.
     */
    public final String getUrl() {
        return this.url;
    }
}
