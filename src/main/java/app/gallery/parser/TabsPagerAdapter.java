/*
 * Pager adapter that turns each tab of an ImageSource into a page backed by a TabListFragment.
 */
package app.gallery.parser;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import io.zalmedor.pipphotos.ui.parser.ImageSource;

import kotlin.jvm.internal.Intrinsics;

public final class TabsPagerAdapter extends FragmentPagerAdapter {

  public final ImageSource imageSource;

  public TabsPagerAdapter(FragmentManager fm, ImageSource imageSource) {
    super(fm);
    Intrinsics.checkNotNullParameter(fm, "fm");
    Intrinsics.checkNotNullParameter(imageSource, "imageSource");
    this.imageSource = imageSource;
  }

  @Override
  public int getCount() {
    // The page count follows the size of the tab collection at the time of the call.
    return imageSource.getTabs().size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    ImageSource.Tabs tabs = imageSource.getTabs().get(position);
    Intrinsics.checkNotNullExpressionValue(tabs, "imageSource.tabs[position]");
    return tabs.getTitle();
  }

  @Override
  public Fragment getItem(int position) {
    ImageSource.Tabs tabs = imageSource.getTabs().get(position);
    imageSource.getItemImgHeaderMap();
    // Each tab gets a reference back to its ImageSource before it is packed into the new fragment.
    tabs.setImageSource(imageSource);

    Intrinsics.checkNotNullExpressionValue(tabs, "tabs");
    // FragmentPagerAdapter calls getItem only when no fragment exists yet for that position.
    return TabListFragment.Companion.newInstance(tabs);
  }
}
