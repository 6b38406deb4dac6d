/*
 * Shows one image whose uri comes from the hosting ImageViewerActivity's view model, but only
 * after read-storage permission is granted. onAttach injects the image loader, then onCreateView
 * sets tap handlers that close the viewer and either loads the image or sets the status view to
 * status 7. A tap on the status view while it is in status 7 checks the permission again, loading
 * the image or asking for it. The permission result then loads the image, shows status 7 again, or
 * opens the app settings.
 */
package io.zalmedor.pipphotos.ui.local.imageviewer

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import app.support.core.common.MediaTypeResolver
import app.support.core.common.imageloader.ImageLoader
import app.support.core.databinding.FragmentImageViewerBinding
import app.support.core.ui.local.imageviewer.ImageViewerComponent
import app.support.core.ui.local.imageviewer.ImageViewerViewModel
import app.support.core.utils.BigImageLoader
import app.support.core.utils.ImageLoaderHelper
import app.support.core.utils.hide
import app.support.core.utils.openAppSettings
import app.support.core.utils.show

import io.zalmedor.pipphotos.ui.base.BaseFragment

import javax.inject.Inject

class ImageViewerFragment : BaseFragment() {

    companion object {
        private const val REQUEST_CODE_PERMISSION_STORAGE = 7533
    }

    /**
     * Both are assigned in onCreateView, and every other method reads them, so nothing here may
     * run before onCreateView.
     */
    private lateinit var binding: FragmentImageViewerBinding
    private lateinit var viewModel: ImageViewerViewModel

    /**
     * Filled by the injection in onAttach and used only by showImage for images that are not big.
     */
    @Inject
    lateinit var imageLoader: ImageLoader<Uri>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to finish here, before onCreateView can reach showImage, which reads
        // imageLoader.
        ImageViewerComponent.builder()
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentImageViewerBinding.inflate(inflater, container, false)
        // The fragment reuses the activity's view model, so uri and close() belong to the host;
        // the cast throws if any other activity hosts this fragment.
        viewModel = (requireActivity() as ImageViewerActivity).viewModel
        // Only one of the two image views is visible at a time, so whichever one is showing
        // handles the tap that closes the viewer.
        binding.bigImageView.setOnClickListener {
            viewModel.close()
        }
        binding.photoView.setOnPhotoTapListener { view, x, y ->
            viewModel.close()
        }
        // Any status other than 7 is ignored.
        binding.statusView.callback = { status ->
            // 7: permission required
            if (status == 7) {
                loadOrRequestPermission()
            }
        }
        // Without permission, nothing is requested at this point; the request waits until the user
        // taps the status view.
        if (!hasStoragePermission()) {
            showPermissionError()
        } else {
            showImage()
        }
        return binding.root
    }

    private fun hasStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 检查权限，有则加载图片。否则发起授权请求。
     */
    private fun loadOrRequestPermission() {
        if (hasStoragePermission()) {
            showImage()
        } else {
            requestStoragePermission()
        }
    }

    /**
     * 申请文件读取权限。
     *
     *
     *
     * 如果权限已授予，则无操作。
     */
    private fun requestStoragePermission() {
        // This guard makes the method a no-op when permission is already held, even if it is
        // called directly.
        if (hasStoragePermission()) {
            return
        }
        // The answer comes back in onRequestPermissionsResult under this request code; read is
        // listed first, so grantResults[0] is its result.
        requestPermissions(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), REQUEST_CODE_PERMISSION_STORAGE
        )
    }

    private fun showImage() {
        // 2: loading
        binding.statusView.setStatus(2)
        // Exactly one view is shown and the other is hidden, so a view left over from an earlier
        // call cannot stay visible.
        if (isBigImage()) {
            binding.bigImageView.show()
            binding.photoView.hide()
            // The big path does not go through the injected loader; only the uri and the target
            // view are passed.
            BigImageLoader.load(binding.bigImageView, viewModel.uri)
        } else {
            binding.bigImageView.hide()
            binding.photoView.show()
            imageLoader.load(
                viewModel.uri,
                binding.photoView,
                ImageLoaderHelper.forFragment(this)
            )
        }
    }

    private fun showPermissionError() {
        binding.statusView.setStatus(7)
    }

    // Every media type except 4 is shown in the big image view.
    private fun isBigImage(): Boolean {
        // A resolved type of 4 gives false and the photoView path; any other value gives true.
        return 4 != MediaTypeResolver.resolve(requireContext(), viewModel.uri)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Results with other request codes are ignored. Only the first entry, which is read,
        // decides the outcome, so a refused write permission still shows the image.
        if (requestCode == REQUEST_CODE_PERMISSION_STORAGE) { // STORAGE
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED
            ) { // Permission is granted. Continue the action or workflow in your
// app.
                showImage()
            } else {
                // Explain to the user that the feature is unavailable because the
// features requires a permission that the user has denied.
                if (shouldShowRequestPermissionRationale(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    // Going back to status 7 lets the user tap again, which asks for the
                    // permission once more.
                    showPermissionError()
                } else {
                    // Permission was not granted and user clicked the "Never Ask Again"
// checkbox when requesting permission.
                    openAppSettings()
                }
            }
        }
    }

    private fun openAppSettings() {
        val activity = requireActivity()
        // The one-argument call resolves to the imported utility, not to this method, so there is
        // no recursion.
        openAppSettings(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
