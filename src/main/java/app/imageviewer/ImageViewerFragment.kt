/*
 * Shows one image URI, taken from the hosting activity's view model, once read-storage permission
 * is granted; without it, the empty layout is put into its permission state instead. Injection in
 * onAttach has to happen before onCreateView, because the first display already uses the injected
 * loader. The empty layout's callback, the permission result and the settings fallback all lead
 * back to showImage. The detected image type decides which of the two image views is visible. Taps
 * on either view toggle the toolbar through the shared view model.
 */
package app.imageviewer

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.activity2.beGone
import app.activity2.beVisible
import app.activity2.imageOptions
import app.activity2.setImage
import app.activity2.showAppSettings
import app.base.BaseFragment
import app.theme.ImageTypeDetector
import h.b.d.c0.image.ImageAdapter
import app.ui.binding.ImageViewerFragmentBinding
import io.zalmedor.pipphotos.ui.local.imageviewer.ImageViewerActivity
import javax.inject.Inject

class ImageViewerFragment : BaseFragment() {

  companion object {
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so only this
     * fragment's storage request is handled there.
     */
    private const val PERMISSIONS_REQUEST_STORAGE = 7533
  }

  @Inject
  lateinit var imageLoader: ImageAdapter<Uri>
  lateinit var binding: ImageViewerFragmentBinding
  lateinit var viewModel: ImageViewerViewModel

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Fills imageLoader; showImage runs during onCreateView and needs it already set.
    PreviewComponent.builder()
        .module(appComponent)
        .build()
        .inject(this)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = ImageViewerFragmentBinding.inflate(inflater, container, false)

    // Reuses the activity's view model instead of creating one, so the toolbar state and data URI
    // are shared with the activity; the cast throws ClassCastException under any other host.
    viewModel = (requireActivity() as ImageViewerActivity).viewModel

    binding.bigImageView.setOnClickListener { viewModel.toggleToolbar() }
    binding.photoView.setOnPhotoTapListener { _, _, _ -> viewModel.toggleToolbar() }
    // status 7 is the storage permission request state
    binding.emptyLayout.setCallback {
      // loadImage checks permission again, so if the user granted it elsewhere meanwhile, the
      // image is shown without a new request.
      if (it == 7) {
        loadImage()
      }
    }

    // The permission is checked again on every view creation, so a permission granted while the
    // view was destroyed shows the image directly.
    if (!hasStoragePermission()) {
      showError()
    } else {
      showImage()
    }

    return binding.root
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
  ) {
    when (requestCode) {
      PERMISSIONS_REQUEST_STORAGE -> {
        // An empty result array, as when the request is interrupted, counts as a denial; only the
        // first entry, READ_EXTERNAL_STORAGE, is examined.
        if (grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          showImage()
        } else {
          // Returns false once the user has chosen not to be asked again, when no dialog can
          // appear, so the app settings screen is opened instead.
          if (shouldShowRequestPermissionRationale(permission.READ_EXTERNAL_STORAGE)) {
            showError()
          } else {
            openAppSettings()
          }
        }
      }
    }
  }

  private fun openAppSettings() = requireActivity().showAppSettings()

  private fun hasStoragePermission(): Boolean {
    return ContextCompat.checkSelfPermission(requireContext(), permission.READ_EXTERNAL_STORAGE) ==
        PackageManager.PERMISSION_GRANTED
  }

  // image type 4 is shown in the PhotoView, every other type in the BigImageView
  private fun isLargeImage() =
      4 != ImageTypeDetector.getImageType(requireContext(), viewModel.data)

  private fun loadImage() {
    if (hasStoragePermission()) {
      showImage()
    } else {
      requestStoragePermission()
    }
  }

  private fun requestStoragePermission() {
    // Skips the system dialog when the permission is already held.
    if (!hasStoragePermission()) {
      val permissions = arrayOf(
          permission.READ_EXTERNAL_STORAGE,
          permission.WRITE_EXTERNAL_STORAGE
      )
      requestPermissions(permissions, PERMISSIONS_REQUEST_STORAGE)
    }
  }

  private fun showImage() {
    // status 2 shows the content
    binding.emptyLayout.setStatus(2)

    // Each branch hides the other view, so only one image view is visible at a time.
    if (isLargeImage()) {
      binding.bigImageView.beVisible()
      binding.photoView.beGone()
      binding.bigImageView.setImage(viewModel.data)
    } else {
      binding.bigImageView.beGone()
      binding.photoView.beVisible()
      imageLoader.load(viewModel.data, binding.photoView, imageOptions())
    }
  }

  private fun showError() {
    binding.emptyLayout.setStatus(7)
  }

}
