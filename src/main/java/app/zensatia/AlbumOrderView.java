/*
 * View for the album order screen: receives the albums to show and a confirmation once the order
 * is saved.
 */
package app.zensatia;

import app.account.Album;
import app.mediaselect.MediaListView;

import java.util.List;

public interface AlbumOrderView extends MediaListView {

  void showItems(List<Album> items);

  void onOrderSaved();
}
