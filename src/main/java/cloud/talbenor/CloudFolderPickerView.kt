package cloud.talbenor

import app.base.MvpView
import app.cloud.storage.FileItem

/**
 * What the cloud folder picker shows: the sub-folders of the current folder, or that it has none.
 */
interface CloudFolderPickerView : MvpView {

  fun showItems(items: List<FileItem>)

  fun showEmpty()

  /**
   * True when a load starts, false when its result arrives.
   */
  fun showLoading(show: Boolean)

  fun showInvalidFileName(name: String)
}
