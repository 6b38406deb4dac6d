/*
 * Shows a URI in a BigImageView and, once loading succeeds, adjusts the inner
 * SubsamplingScaleImageView.
 */
package app.activity2;

import android.net.Uri;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.ImageViewFactory;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageViewKt {
    public static final void setImage(@NotNull final BigImageView view, @NotNull Uri uri) {
        Intrinsics.checkParameterIsNotNull(view, "$this$setImage");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        view.setImageViewFactory(new ImageViewFactory());
        // The callback is set before showImage so it is in place when loading finishes.
        // super.onSuccess runs first, and the inner view may be null, so each access is checked.
        view.setImageLoaderCallback(new DownloadListenerAdapter() {
            @Override
            public void onSuccess(@Nullable File image) {
                super.onSuccess(image);
                SubsamplingScaleImageView ssiv = view.getSSIV();
                if (ssiv != null) {
                    // -1 is the library's ORIENTATION_USE_EXIF, so rotation follows the image's
                    // EXIF data; 320 sets the minimum tile density.
                    ssiv.setOrientation(-1);
                }
                SubsamplingScaleImageView ssiv2 = view.getSSIV();
                if (ssiv2 != null) {
                    ssiv2.setMinimumTileDpi(320);
                }
            }
        });
        view.showImage(uri);
    }
}
