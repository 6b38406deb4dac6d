package cloud.talbenor

import app.base.Presenter

/**
 * Lists the folders of a cloud folder and creates new ones in the folder listed last.
 */
interface CloudFolderPickerPresenter : Presenter<CloudFolderPickerView> {

  /**
   * Each call replaces the folder that later createFolder calls use.
   */
  fun loadFolder(path: String)

  fun createFolder(name: String)
}
