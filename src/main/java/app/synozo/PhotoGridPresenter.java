package app.synozo;

import app.account.FileEntity;
import app.mediaselect.MediaPresenterView;

public interface PhotoGridPresenter extends MediaPresenterView<FileEntity, PhotoListView> {

  /**
   * Returns the stored sort order, not a page index.
   */
  int getPage();

  /**
   * The argument is used as the sort order.
   */
  void loadPage(int page);
}
