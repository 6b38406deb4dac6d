/*
 * Tab configuration strategy for TabLayoutMediator that leaves each created tab untouched, so tabs
 * get no text or icon from it.
 */
package app.velmetec;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public static final NoOpTabConfigurator INSTANCE = new NoOpTabConfigurator();

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // The only check rejects a null tab; position is ignored.
        Intrinsics.checkParameterIsNotNull(tab, "<anonymous parameter 0>");
    }
}
