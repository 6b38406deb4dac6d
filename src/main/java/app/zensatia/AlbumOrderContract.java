/*
 * Presenter contract for the album order screen, adding a call that saves a given album order.
 */
package app.zensatia;

import app.account.Album;
import app.mediaselect.PresenterView;

import java.util.List;

public interface AlbumOrderContract extends PresenterView<AlbumOrderView> {
  void saveOrder(List<Album> items);
}
