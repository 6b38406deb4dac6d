/*
 * Static setter that writes an ImageSource into TabsFragment.imageSource;
 * TabsFragmentInjector.injectFragment calls it.
 */
package app.gallery.parser;

import io.zalmedor.pipphotos.ui.parser.ImageSource;

public final class TabsFragmentFieldSetter {
    public static void setImageSource(final TabsFragment instance, final ImageSource imageSource) {
        instance.imageSource = imageSource;
    }
}
