/*
 * Reads the ImageSource.Tabs stored under the "EXTRA_TABS" argument of a TabListFragment once, at
 * construction, and keeps it for TabsProvider and TabsActivityInjector to hand out.
 */
package app.gallery.parser;

import android.os.Parcelable;

import io.zalmedor.pipphotos.ui.parser.ImageSource;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentTabsArgs {
    public final ImageSource.Tabs getTabs() {
        return tabs;
    }

    public final ImageSource.Tabs tabs;
    public FragmentTabsArgs(TabListFragment fragment) {
        super();
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        final Parcelable parcelable = (fragment.requireArguments()).getParcelable("EXTRA_TABS");
        // If the "EXTRA_TABS" entry is missing, this throws a NullPointerException, so tabs is
        // never null after construction.
        if(parcelable == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.tabs = (ImageSource.Tabs)parcelable;
    }
}
