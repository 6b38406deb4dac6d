/*
 * A Dagger Factory that yields the ImageSource.Tabs held in a FragmentTabsArgs;
 * TabsActivityInjector calls the static provideTabs directly rather than through get.
 */
package app.gallery.parser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.zalmedor.pipphotos.ui.parser.ImageSource;

public final class TabsProvider implements Factory<ImageSource.Tabs> {
    public final FragmentTabsArgs intentArgs;

    public TabsProvider(FragmentTabsArgs intentArgs) {
        this.intentArgs = intentArgs;
    }

    @Override
    public ImageSource.Tabs get() {
        return provideTabs(intentArgs);
    }

    public static ImageSource.Tabs provideTabs(FragmentTabsArgs intentArgs) {
        // FragmentTabsArgs already rejects missing tabs at construction, so this check does not
        // fail for a normally built args object.
        return Preconditions.checkNotNull(intentArgs.getTabs(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
