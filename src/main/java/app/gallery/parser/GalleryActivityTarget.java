/*
 * Injection entry point for a GalleryActivity, implemented by GalleryInjector.
 */
package app.gallery.parser;

import io.zalmedor.pipphotos.ui.parser.GalleryActivity;

public interface GalleryActivityTarget {
    void inject(GalleryActivity instance);
}
