/*
 * Shows one photo or video on a pager page and picks which of three views to display from the
 * injected Photo's type and a permission check. Dagger injection in onAttach must run before
 * onViewCreated, because the view choice and every load read fileEntity and imageLoader. A video
 * shows a thumbnail and a play icon that opens the path through BrowserHelper. An image goes to
 * the BigImageView when hasPermission passes, and to the PhotoView otherwise. Single taps on
 * whichever view is shown go to the host activity, if it implements ImageViewerListener.
 */
package io.zalmedor.pipphotos.ui.localphotoview

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.GestureDetectorCompat

import com.github.chrisbanes.photoview.PhotoView
import com.github.piasy.biv.view.BigImageView
import com.github.piasy.biv.view.ImageShownCallback

import pip.photos.core.ext.BrowserHelper
import pip.photos.core.ext.hide
import pip.photos.core.ext.imageOptions
import pip.photos.core.ext.loadBigImage
import pip.photos.core.ext.show
import pip.photos.core.image.ImageLoader
import pip.photos.core.model.Photo
import pip.photos.core.ui.di.DaggerFragmentComponent
import pip.photos.core.ui.di.FragmentModule
import pip.photos.core.ui.viewer.ImageViewerListener
import pip.photos.core.util.PermissionUtils

import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.base.BaseFragment

import javax.inject.Inject

class BigImageViewFragment : BaseFragment() {
    /**
     * Set only when the attaching context implements ImageViewerListener; otherwise it stays null
     * and taps reach no one.
     */
    private var listener: ImageViewerListener? = null

    @Inject lateinit var fileEntity: Photo

    @Inject lateinit var imageLoader: ImageLoader<Uri>

    /**
     * True only when PermissionUtils reports PERMISSION_GRANTED for the photo's path;
     * requireContext throws if the fragment is not attached.
     */
    fun hasPermission(): Boolean {
        return PermissionUtils.check(requireContext(), fileEntity.path) == PackageManager.PERMISSION_GRANTED
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fills the @Inject fields, which onViewCreated and hasPermission read.
        DaggerFragmentComponent.builder()
                .appComponent(getAppComponent())
                .fragmentModule(FragmentModule(this))
                .build()
                .inject(this)

        if (context is ImageViewerListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.view_pager_item_bigimageview, container, false) as ViewGroup
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val videoPlayIcon = view.findViewById<ImageView>(R.id.videoPlayIcon)
        val videoThumb = view.findViewById<ImageView>(R.id.videoThumb)
        val ssiv = view.findViewById<BigImageView>(R.id.ssiv)
        val photoView = view.findViewById<PhotoView>(R.id.photoView)

        // Videos show a thumbnail with a play icon; images use the big image view when the check passes, else the photo view
        if (fileEntity.isVideo) {
            videoPlayIcon.show()
            videoThumb.show()
            ssiv.hide()
            photoView.hide()

            imageLoader.load(fileEntity.path, videoThumb, imageOptions())
        } else {
            if (hasPermission()) {
                videoPlayIcon.hide()
                videoThumb.hide()
                ssiv.show()
                photoView.hide()

                ssiv.loadBigImage(fileEntity.path)
            } else {
                videoPlayIcon.hide()
                videoThumb.hide()
                ssiv.hide()
                photoView.show()

                imageLoader.load(fileEntity.path, photoView, imageOptions())
            }
        }

        videoPlayIcon.setOnClickListener {
            // Hands the file's path, with the host activity, to BrowserHelper.
            BrowserHelper.open(requireActivity(), fileEntity.path)
        }

        val gestureOnTapListener = object : GestureDetector.SimpleOnGestureListener() {
            // Confirmed taps fire only after the double-tap timeout, so a double tap does not also
            // count as a single tap. The x and y are relative to the touched view, but the
            // fragment's root view is what gets passed on.
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                if (e != null) {
                    listener?.onTap(view, e.x, e.y)
                    return true
                }
                // The superclass default returns false, so a null event is left unconsumed.
                return super.onSingleTapConfirmed(e)
            }
        }

        // One detector serves both the thumbnail and the big image's child. Returning its result
        // from onTouch lets it consume the events it handles.
        val gestureDetector = GestureDetectorCompat(requireContext(), gestureOnTapListener)

        // Single taps on the thumbnail and on the shown big image go to the listener
        videoThumb.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }

        // The touch listener goes on ssiv's first child, which is looked up when the callback's
        // first method runs; if there is no child then, nothing is attached.
        ssiv.setImageShownCallback(object : ImageShownCallback {
            override fun a() {
                ssiv.getChildAt(0)?.setOnTouchListener { _, event ->
                    gestureDetector.onTouchEvent(event)
                }
            }

            override fun b() {
            }
        })

        // PhotoView reports taps with its own view and coordinates, so this path needs no gesture
        // detector.
        photoView.setOnViewTapListener { v, x, y ->
            listener?.onTap(v, x, y)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(fileEntity: Photo): BigImageViewFragment {
            val fragment = BigImageViewFragment()

            val args = Bundle()
            args.putParcelable("extra.FILE", fileEntity)
            fragment.arguments = args

            return fragment
        }
    }
}
