/*
 * Builds an ImageOptions for each screen that loads images, handing it the given fragment or
 * activity. The image viewer, file preview and recycled photo screens only turn animation off. The
 * album, ZensaTia, media files and multi-select screens and the photo view activity always enable
 * center crop, take their placeholder from the theme's photo drawable, and animate only when the
 * properties repository reports center crop on.
 */
package app.activity2;

import app.album.details.AlbumFragment;
import app.filepreview.FilePreviewFragment;
import app.imageviewer.ImageViewerFragment;
import app.zensatia.ZensaTiaFragment;
import app.mediaselect.MultiSelectFragment;
import app.operation.PhotoViewActivity;
import app.photos.ui.RecycledPhotoFragment;
import h.b.d.c0.image.ImageOptions;

import io.zalmedor.pipphotos.ui.local.mediapicker.MediaFilesFragment;

public final class ImageOptionsKt {

    public static final ImageOptions imageOptions(ImageViewerFragment fragment) {
        ImageOptions options = new ImageOptions();
        options.fragment(fragment);
        // Animation is switched off outright here, whatever the user's settings are.
        options.animate(false);
        return options;
    }

    public static final ImageOptions imageOptions(FilePreviewFragment fragment) {
        ImageOptions options = new ImageOptions();
        options.fragment(fragment);
        options.animate(false);
        return options;
    }

    public static final ImageOptions imageOptions(RecycledPhotoFragment fragment) {
        ImageOptions options = new ImageOptions();
        options.fragment(fragment);
        options.animate(false);
        return options;
    }

    public static final ImageOptions imageOptions(AlbumFragment fragment) {
        ImageOptions options = new ImageOptions();
        options.fragment(fragment);
        // Animation follows the center-crop setting rather than an animation setting, while
        // centerCrop below is set to true whatever that setting is: with isCenterCrop false the
        // image is still cropped but not animated.
        options.animate(fragment.getPropertiesRepository().isCenterCrop());
        options.centerCrop(true);
        options.placeholder(fragment.getThemeHelper().photoDrawable());
        return options;
    }

    public static final ImageOptions imageOptions(ZensaTiaFragment fragment) {
        ImageOptions options = new ImageOptions();
        options.fragment(fragment);
        options.animate(fragment.getPropertiesRepository().isCenterCrop());
        options.centerCrop(true);
        options.placeholder(fragment.getThemeHelper().photoDrawable());
        return options;
    }

    public static final ImageOptions imageOptions(MediaFilesFragment fragment) {
        ImageOptions options = new ImageOptions();
        options.fragment(fragment);
        options.animate(fragment.getPropertiesRepository().isCenterCrop());
        options.centerCrop(true);
        options.placeholder(fragment.getThemeHelper().photoDrawable());
        return options;
    }

    public static final ImageOptions imageOptions(MultiSelectFragment<?, ?, ?> fragment) {
        ImageOptions options = new ImageOptions();
        options.fragment(fragment);
        options.animate(fragment.getPropertiesRepository().isCenterCrop());
        options.centerCrop(true);
        options.placeholder(fragment.getThemeHelper().photoDrawable());
        return options;
    }

    public static final ImageOptions imageOptions(PhotoViewActivity<?, ?, ?> activity) {
        ImageOptions options = new ImageOptions();
        // An activity has no enclosing fragment, so it goes through activity(...) instead of
        // fragment(...); the other settings match the grid screens above.
        options.activity(activity);
        options.animate(activity.getPropertiesRepository().isCenterCrop());
        options.centerCrop(true);
        options.placeholder(activity.getThemeHelper().photoDrawable());
        return options;
    }
}
