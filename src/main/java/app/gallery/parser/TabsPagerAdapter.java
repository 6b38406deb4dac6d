package app.gallery.parser;

import androidx.fragment.app.Fragment;

import e.l.d.FragmentManager;
import e.l.d.p_2;

import io.zalmedor.pipphotos.ui.parser.ImageSource;

import j.u.d.Intrinsics;

/**
 * Pager adapter with one page per tab of the image source; count, titles and pages all index the
 * same tab list.
 */
public final class TabsPagerAdapter extends p_2 {

  public final ImageSource imageSource;

  public TabsPagerAdapter(FragmentManager fm, ImageSource imageSource) {
    super(fm);
    Intrinsics.d(fm, "fm");
    Intrinsics.d(imageSource, "imageSource");
    this.imageSource = imageSource;
  }

  @Override
  public int a() {
    // The page count is the list size at call time, so changes to the list show only after the
    // pager re-reads it.
    return imageSource.getTabs().size();
  }

  @Override
  public CharSequence a(int position) {
    ImageSource.Tabs tabs = imageSource.getTabs().get(position);
    Intrinsics.a(tabs, "imageSource.tabs[position]");
    return tabs.getTitle();
  }

  @Override
  public Fragment c(int position) {
    // An index outside the tab list throws from get().
    ImageSource.Tabs tabs = imageSource.getTabs().get(position);
    imageSource.getItemImgHeaderMap();
    // Links the tab back to its source before handing it to the new fragment, which gets only the
    // tab.
    tabs.setImageSource(imageSource);

    Intrinsics.a(tabs, "tabs");
    return TabListFragment.Companion.newInstance(tabs);
  }
}
