/*
 * Holds the image URI for the viewer screen and exposes toolbar visibility and the file name as
 * read-only LiveData. Values are set with postValue, so any thread may call these methods. data
 * must be assigned before loadFilename.
 */
package app.imageviewer

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.activity2.getFilenameFromUri
import app.theme.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageViewerViewModel(
    application: Application
) : AndroidViewModel(application) {

  private val _toolbarVisible = MutableLiveData<Boolean>()
  val toolbarVisible: LiveData<Boolean>
    get() = _toolbarVisible
  private val _filename = MutableLiveData<String>()
  val filename: LiveData<String>
    get() = _filename

  internal lateinit var data: Uri

  fun setToolbarVisible(visible: Boolean) {
    _toolbarVisible.postValue(visible)
  }

  fun loadFilename() {
    // Throws IllegalStateException if data has not been assigned yet.
    check(::data.isInitialized)

    viewModelScope.launch {
      withContext(Dispatchers.IO) {
        getFilenameFromUri(getApplication<Application>(), data)
            .let { if (StringUtils.isNotEmpty(it)) _filename.postValue(it) }
      }
    }
  }

  fun toggleToolbar() {
    _toolbarVisible.postValue(_toolbarVisible.value?.not())
  }
}
