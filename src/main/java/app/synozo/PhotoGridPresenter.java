/*
 * Media presenter for the photo grid that also reads and changes the sort order.
 */
package app.synozo;

import app.account.FileEntity;
import app.mediaselect.MediaPresenterView;

public interface PhotoGridPresenter extends MediaPresenterView<FileEntity, PhotoListView> {

  int getSorting();

  void setSorting(int sorting);
}
