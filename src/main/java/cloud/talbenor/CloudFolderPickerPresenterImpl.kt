/*
 * Loads the sub-folders of a cloud path on the IO scheduler, sorted by name regardless of case,
 * and shows them on the main thread. Creating a folder writes it under the path loaded last, then
 * reloads that path. currentPath is the state the two share: loadFolder sets it, a load result is
 * dropped unless its path still matches, and createFolder does nothing before a first load.
 */
package cloud.talbenor

import app.base.MvpPresenter
import app.cloud.storage.CloudStorage
import app.cloud.storage.FileItem
import app.scheduling.SchedulerProvider
import app.theme.FileSizeCalculator
import app.theme.LogUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class CloudFolderPickerPresenterImpl(
  private val schedulerProvider: SchedulerProvider,
  private val disposable: CompositeDisposable,
  private val storage: CloudStorage
) : MvpPresenter<CloudFolderPickerView>(), CloudFolderPickerPresenter {

  // The folder loaded last; new folders are created in it.
  private var currentPath: String? = null

  override fun loadFolder(path: String) {
    currentPath = path
    view?.showLoading(true)
    disposable.add(Single.fromCallable {
      // Entries whose isFolder is false or null are dropped; e.g. "b", "A" and a file "c.txt"
      // become "A", "b".
      storage.getChildren(path)
        .filter { it.isFolder == true }
        .sortedBy { it.name.lowercase() }
    }
      .subscribeOn(schedulerProvider.io())
      .observeOn(schedulerProvider.mainThread())
      .subscribe({ items: List<FileItem> ->
        // A later load may have started meanwhile; only the answer for the folder shown counts.
        if (path == currentPath) {
          view?.showLoading(false)
          if (items.isEmpty()) view?.showEmpty() else view?.showItems(items)
        }
      }, {
        // Unlike a result, a failure is shown whatever path is current.
        LogUtils.logError(presenterName, "loadFolder: $path", it)
        view?.showLoading(false)
        view?.showEmpty()
        view?.showUnknownError(it)
      }))
  }

  override fun createFolder(name: String) {
    val parent = currentPath ?: return
    // Surrounding spaces are trimmed before validation, so "  new  " is checked and created as
    // "new".
    val folderName = name.trim()
    if (!FileSizeCalculator.isValidFilename(folderName)) {
      view?.showInvalidFileName(folderName)
      return
    }
    disposable.add(Completable.fromAction {
      storage.createFolder(FileSizeCalculator.joinPath(parent, folderName))
    }
      .subscribeOn(schedulerProvider.io())
      .observeOn(schedulerProvider.mainThread())
      .subscribe({
        // parent is the path captured before the call, so the reload shows the folder the new one
        // was created in.
        loadFolder(parent)
      }, {
        LogUtils.logError(presenterName, "createFolder: $folderName", it)
        view?.showUnknownError(it)
      }))
  }

  override fun detach() {
    super.detach()
    // clear, unlike dispose, leaves the CompositeDisposable usable, so a presenter attached again
    // can still add subscriptions.
    disposable.clear()
  }
}
