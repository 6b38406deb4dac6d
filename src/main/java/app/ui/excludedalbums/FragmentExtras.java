/*
 * Wraps the fragment so the component can read its boolean EXTRA_EXCLUDED argument; a missing key
 * gives false, and a fragment with no arguments bundle makes requireArguments throw.
 */
package app.ui.excludedalbums;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentExtras {
    private final ExcludedLocalAlbumsFragment fragment;

    public FragmentExtras(ExcludedLocalAlbumsFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }

    public final boolean isExcludedMode() {
        return fragment.requireArguments().getBoolean("EXTRA_EXCLUDED");
    }
}
