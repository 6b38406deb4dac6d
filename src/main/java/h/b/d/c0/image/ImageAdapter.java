/*
 * Defines the contract for binding a value of type T into an ImageView with given options, and for
 * clearing the view again.
 */
package h.b.d.c0.image;

import android.widget.ImageView;

public interface ImageAdapter<T> {
    void clear(ImageView imageView, ImageOptions options);

    void load(T t, ImageView imageView, ImageOptions imageOptions);

    /**
     * Clears with a new default ImageOptions; mask bit 2 marks the options argument as omitted.
     */
    default void clear(ImageView imageView) {
        DefaultImpls.clear(this, imageView, null, 2, null);
    }

    final class DefaultImpls {
        public static void clear(ImageAdapter adapter, ImageView view, ImageOptions opt, int mask, Object obj) {
            ImageOptions options = opt;
            // A non-null marker argument is refused with UnsupportedOperationException.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clear");
            }
            if ((mask & 2) != 0) {
                options = new ImageOptions();
            }
            adapter.clear(view, options);
        }
    }
}
