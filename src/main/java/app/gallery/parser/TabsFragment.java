/*
 * Shows the tabs of one ImageSource as swipeable pages under a TabLayout header. onCreate injects
 * the fragment, which sets imageSource. onViewCreated, onCreateOptionsMenu and onResume all depend
 * on imageSource being set and on the layout containing R.id.view_pager and R.id.tabs.
 */
package app.gallery.parser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentManager;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.parser.ImageSource;

import java.util.HashMap;

import app.activity2.FragmentExtensionsKt;
import app.base.BaseFragment;
import app.theme.ThemeStyler;
import kotlin.jvm.internal.Intrinsics;

public final class TabsFragment extends BaseFragment {

  public ImageSource imageSource;

  public HashMap viewCache3;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    TabsFragmentInjector.Builder builder = TabsFragmentInjector.builder();
    builder.setComponent(getAppComponent());
    // The ImageSourceArgs wraps this fragment, and TabsFragmentInjector passes it to
    // ImageSourceFactory to produce imageSource.
    builder.setImageSourceArgs(new ImageSourceArgs(this));
    // Injection must finish before the view callbacks run, because they read imageSource; the
    // framework calls onCreate before onCreateView and onViewCreated.
    builder.build().inject(this);

    // Without this the framework would not call onCreateOptionsMenu, and the title would never be
    // set.
    setHasOptionsMenu(true);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);

    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager == null) {
      Intrinsics.throwNpe();
      throw null;
    }

    Intrinsics.checkNotNullExpressionValue(fragmentManager, "fragmentManager!!");
    TabsPagerAdapter adapter;
    ImageSource imageSource = this.imageSource;
    // This is reached only if onCreate's injection left imageSource unset, and it throws
    // UninitializedPropertyAccessException.
    if (imageSource == null) {
      Intrinsics.throwUninitializedPropertyAccessException("imageSource");
      throw null;
    } else {
      adapter = new TabsPagerAdapter(fragmentManager, imageSource);
    }

    ViewPager viewPager = view.findViewById(R.id.view_pager);
    Intrinsics.checkNotNullExpressionValue(viewPager, "view.findViewById(R.id.view_pager)");

    ViewPager pager = viewPager;
    pager.setAdapter(adapter);

    TabLayout tabLayout = view.findViewById(R.id.tabs);
    Intrinsics.checkNotNullExpressionValue(tabLayout, "view.findViewById(R.id.tabs)");

    TabLayout tabsLayout = tabLayout;
    // setupWithViewPager creates one tab per adapter page and takes each tab's text from
    // getPageTitle.
    tabsLayout.setupWithViewPager(pager);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_tab, container, false);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    Intrinsics.checkNotNullParameter(menu, "menu");
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    super.onCreateOptionsMenu(menu, inflater);

    ImageSource imageSource = this.imageSource;
    if (imageSource == null) {
      Intrinsics.throwUninitializedPropertyAccessException("imageSource");
      throw null;
    }
    String title = imageSource.getTitle();
    Intrinsics.checkNotNullExpressionValue(title, "imageSource.title");

    FragmentExtensionsKt.setTitle(this, title);
  }

  @Override
  public void onResume() {
    super.onResume();
    ThemeStyler themeStyler = getThemeHelper();
    // Runs on every resume and applies the theme's tab colors to the TabLayout; a layout without
    // R.id.tabs throws a NullPointerException.
    View tabs = FragmentExtensionsKt.findViewById(this, R.id.tabs);
    if (tabs == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    themeStyler.applyTabColors((TabLayout) tabs);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  @Override
  public void clearViewCache() {
    HashMap hashMap = this.viewCache3;
    // The cache may never have been created, so a null map is skipped.
    if (hashMap != null) {
      hashMap.clear();
    }
  }
}
