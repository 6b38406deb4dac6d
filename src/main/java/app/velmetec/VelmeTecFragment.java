/*
 * Hosts two swipeable pages, LocalAlbumsFragment and SynoZoFragment, in a ViewPager2 linked to a
 * TabLayout, and forwards back presses and options-menu calls to whichever child is current.
 * Dependencies are injected in onAttach. onViewCreated wires up the adapter, the tabs and a page
 * callback that rebuilds the menu, and onDestroyView unregisters that callback. Selection-mode
 * changes from children turn swiping off while a selection is active. Methods that touch viewPager
 * or tabLayout throw UninitializedPropertyAccessException if they run before onViewCreated has set
 * them.
 */
package app.velmetec;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.activity2.FragmentExtensionsKt;
import app.album.details.LocalAlbumsFragment;
import app.base.BaseFragment;
import app.synozo.SynoZoFragment;
import app.mediaselect.BaseMediaFilesFragment;
import app.mediaselect.ChoiceModeListener;
import app.mediaselect.SelectionMode;
import app.theme.ThemeStyler;

import io.zalmedor.pipphotos.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class VelmeTecFragment extends BaseFragment implements ChoiceModeListener {

    /**
     * Set in onViewCreated; its current item is the index that getCurrentFragment uses into the
     * child fragment list.
     */
    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    /**
     * Created and registered in onViewCreated and unregistered in onDestroyView, so each view
     * lifecycle adds exactly one callback and removes it again.
     */
    public ViewPager2.OnPageChangeCallback pageChangeCallback;

    @Override
    public void onChoiceModeChanged(SelectionMode choiceMode) {
        Intrinsics.checkParameterIsNotNull(choiceMode, "choiceMode");
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            viewPager2.setUserInputEnabled(choiceMode == SelectionMode.NONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
    }

    /**
     * Cleared by clearViewCache at the end of onDestroyView; a null map is left as it is.
     */
    public HashMap viewCache24;

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache24;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        VelmeTecComponent.ComponentBuilder builder = VelmeTecComponent.builder();
        builder.setAppComponent(getAppComponent());
        builder.build().inject(this);
    }

    @Override
    public boolean onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        if ((currentFragment == null) || (!(currentFragment instanceof BaseFragment))) {
            return super.onBackPressed();
        }
        return ((BaseFragment) currentFragment).onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the options-menu methods below would not be called, so nothing would be
        // forwarded to the children.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_local_tabs, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            ViewPager2.OnPageChangeCallback callback = this.pageChangeCallback;
            if (callback != null) {
                viewPager2.unregisterOnPageChangeCallback(callback);
                super.onDestroyView();
                clearViewCache();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("onPageChangeCallback");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        throw null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            return currentFragment.onOptionsItemSelected(menuItem);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View findViewById = view.findViewById(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.view_pager)");
        ViewPager2 viewPager2 = (ViewPager2) findViewById;
        this.viewPager = viewPager2;
        if (viewPager2 != null) {
            viewPager2.setAdapter(new TabsAdapter(this));
            View findViewById2 = view.findViewById(R.id.tabs);
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "view.findViewById(R.id.tabs)");
            TabLayout tabLayout2 = (TabLayout) findViewById2;
            this.tabLayout = tabLayout2;
            if (tabLayout2 != null) {
                ViewPager2 viewPager22 = this.viewPager;
                if (viewPager22 != null) {
                    // Tab labels come from the layout's TabItems; attach() replaces those tabs, so
                    // their labels are read first and set on the new ones.
                    final CharSequence[] labels = {tabLayout2.getTabAt(0).getText(), tabLayout2.getTabAt(1).getText()};
                    // Positions run from 0 to 1, matching TabsAdapter.getItemCount, so
                    // labels[position] stays in range. The layout must supply at least two tabs,
                    // or getTabAt returns null and the label read above throws.
                    new TabLayoutMediator(tabLayout2, viewPager22, (tab, position) -> tab.setText(labels[position])).attach();
                    // Selecting a page invalidates the options menu, so onCreateOptionsMenu and
                    // onPrepareOptionsMenu run again and reach the child that is now current.
                    this.pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            FragmentExtensionsKt.invalidateOptionsMenu(VelmeTecFragment.this);
                        }
                    };
                    ViewPager2 viewPager23 = this.viewPager;
                    if (viewPager23 != null) {
                        ViewPager2.OnPageChangeCallback callback = this.pageChangeCallback;
                        if (callback != null) {
                            viewPager23.registerOnPageChangeCallback(callback);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("onPageChangeCallback");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
    }

    @Override
    public void onResumed() {
        super.onResumed();
        ThemeStyler themeHelper = getThemeHelper();
        TabLayout tabLayout2 = this.tabLayout;
        if (tabLayout2 != null) {
            themeHelper.applyTabColors(tabLayout2);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
    }

    /**
     * Uses the pager position as an index into the child fragment manager's list, so it relies on
     * that list holding the page fragments in page order. It returns null when the list is too
     * short: with one fragment added and current item 1, a size of 1 is not greater than 1.
     */
    public final Fragment getCurrentFragment() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        List<Fragment> fragments = childFragmentManager.getFragments();
        Intrinsics.checkExpressionValueIsNotNull(fragments, "childFragmentManager.fragments");
        int size = fragments.size();
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            if (size > viewPager2.getCurrentItem()) {
                ViewPager2 viewPager22 = this.viewPager;
                if (viewPager22 != null) {
                    return fragments.get(viewPager22.getCurrentItem());
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                throw null;
            }
            return null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        throw null;
    }

    /**
     * Position 0 creates LocalAlbumsFragment, position 1 creates SynoZoFragment, and any other
     * position throws IllegalStateException.
     */
    public static final class TabsAdapter extends FragmentStateAdapter {
        @Override
        public Fragment createFragment(int position) {
            BaseMediaFilesFragment fragment;
            if (position == 0) {
                fragment = new LocalAlbumsFragment();
            } else if (position != 1) {
                String message = "Invalid position: " + position;
                throw new IllegalStateException(message.toString());
            } else {
                fragment = new SynoZoFragment();
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            // Must stay equal to the length of the labels array in onViewCreated and to the cases
            // in createFragment.
            return 2;
        }

        public TabsAdapter(VelmeTecFragment velmeTecFragment) {
            // Passing the host fragment makes FragmentStateAdapter add the pages to that
            // fragment's child fragment manager, which is the list getCurrentFragment reads.
            super(velmeTecFragment);
            Intrinsics.checkParameterIsNotNull(velmeTecFragment, "fragment");
        }
    }
}
