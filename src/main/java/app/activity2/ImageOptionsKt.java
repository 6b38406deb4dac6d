package app.activity2;

import app.album.details.AlbumFragment;
import app.filepreview.FilePreviewFragment;
import app.imageviewer.ImageViewerFragment;
import app.zensatia.ZensaTiaFragment;
import app.mediaselect.MultiSelectFragment;
import app.operation.PhotoViewActivity;
import app.photos.ui.RecycledPhotoFragment;
import app.loader.image.ImageOptions;

import io.zalmedor.pipphotos.ui.local.mediapicker.MediaFilesFragment;

public final class ImageOptionsKt {

    /**
     * Full-size viewers load with animation off, whatever the animation setting says.
     */
    public static final ImageOptions photoViewOpt(ImageViewerFragment fragment) {
        ImageOptions options = new ImageOptions();
        // Ties the load to the fragment's lifecycle, so it follows that fragment rather than the
        // activity.
        options.fragment(fragment);
        options.animate(false);
        return options;
    }

    public static final ImageOptions photoViewOpt(FilePreviewFragment fragment) {
        ImageOptions options = new ImageOptions();
        options.fragment(fragment);
        options.animate(false);
        return options;
    }

    public static final ImageOptions photoViewOpt(RecycledPhotoFragment fragment) {
        ImageOptions options = new ImageOptions();
        options.fragment(fragment);
        options.animate(false);
        return options;
    }

    /**
     * List cells crop to fill the cell, use the configured placeholder and follow the user's
     * animation setting.
     */
    public static final ImageOptions listOpt(AlbumFragment fragment) {
        ImageOptions options = new ImageOptions();
        options.fragment(fragment);
        options.animate(fragment.getPropertiesRepository().isAnimationEnabled());
        options.centerCrop(true);
        options.placeholder(fragment.getLoaderConfig().getPlaceholder());
        return options;
    }

    public static final ImageOptions listOpt(ZensaTiaFragment fragment) {
        ImageOptions options = new ImageOptions();
        options.fragment(fragment);
        options.animate(fragment.getPropertiesRepository().isAnimationEnabled());
        options.centerCrop(true);
        options.placeholder(fragment.getLoaderConfig().getPlaceholder());
        return options;
    }

    public static final ImageOptions listOpt(MediaFilesFragment fragment) {
        ImageOptions options = new ImageOptions();
        options.fragment(fragment);
        options.animate(fragment.getPropertiesRepository().isAnimationEnabled());
        options.centerCrop(true);
        options.placeholder(fragment.getLoaderConfig().getPlaceholder());
        return options;
    }

    /**
     * The wildcards allow any MultiSelectFragment, whatever its type arguments.
     */
    public static final ImageOptions listOpt(MultiSelectFragment<?, ?, ?> fragment) {
        ImageOptions options = new ImageOptions();
        options.fragment(fragment);
        options.animate(fragment.getPropertiesRepository().isAnimationEnabled());
        options.centerCrop(true);
        options.placeholder(fragment.getLoaderConfig().getPlaceholder());
        return options;
    }

    /**
     * Thumbnails are bound to the activity because there is no fragment here.
     */
    public static final ImageOptions thumbOpt(PhotoViewActivity<?, ?, ?> activity) {
        ImageOptions options = new ImageOptions();
        // Uses activity rather than fragment, so the load follows the activity's lifecycle.
        options.activity(activity);
        options.animate(activity.getPropertiesRepository().isAnimationEnabled());
        options.centerCrop(true);
        options.placeholder(activity.getLoaderConfig().getPlaceholder());
        return options;
    }
}
