/*
 * Shows a preview of one file in a pager page as a video thumbnail with a play icon, a zoomable
 * large image, or a photo view. onAttach injects the file and image loader and picks up the host
 * as a tap listener, which onViewCreated relies on to pick a mode and wire taps. Single taps from
 * each mode reach the host through onItemDrag: the video thumbnail and large image go through one
 * shared gesture detector, while the photo view uses its own tap callback.
 */
package app.filepreview

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.GestureDetectorCompat
import app.account.FileEntity
import app.activity2.beGone
import app.activity2.beVisible
import app.activity2.imageOptions
import app.activity2.openFile
import app.activity2.setImage
import app.base.BaseFragment
import app.operation.OnItemDragListener
import app.theme.ImageTypeDetector
import h.b.d.c0.image.ImageAdapter
import com.github.chrisbanes.photoview.PhotoView
import com.github.piasy.biv.view.BigImageView
import com.github.piasy.biv.view.ImageShownCallback
import io.zalmedor.pipphotos.R
import java.io.File
import javax.inject.Inject

class FilePreviewFragment : BaseFragment() {

    @Inject
    lateinit var fileEntity: FileEntity
    @Inject
    lateinit var imageLoader: ImageAdapter<FileEntity>
    private var listener: OnItemDragListener? = null

    companion object Factory {
        /**
         * Puts the entity into the arguments under "extra.FILE"; the code here does not read them
         * back, because fileEntity comes from injection in onAttach.
         */
        fun newInstance(fileEntity: FileEntity): FilePreviewFragment {
            return FilePreviewFragment().apply {
                arguments = Bundle().apply { putParcelable("extra.FILE", fileEntity) }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run here, before onViewCreated, because fileEntity and imageLoader are
        // lateinit and are read there.
        FileComponent.builder()
                .appComponent(appComponent)
                .fileFragmentModule(FileFragmentModule(this))
                .build()
                .inject(this)
        // Tap forwarding is optional: if the host does not implement OnItemDragListener, listener
        // stays null and taps are dropped.
        if (context is OnItemDragListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.view_pager_item_bigimageview, container,
                false) as ViewGroup
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val playIcon = view.findViewById<ImageView>(R.id.videoPlayIcon)
        val videoThumb = view.findViewById<ImageView>(R.id.videoThumb)
        val bigImageView = view.findViewById<BigImageView>(R.id.ssiv)
        val photoView = view.findViewById<PhotoView>(R.id.photoView)
        // Exactly one of the four views is left visible. Videos always take the first branch,
        // whatever hasStoragePermission says. Other files show in the large-image view from a file
        // Uri when hasStoragePermission is true, and otherwise through the image loader in the
        // photo view.
        when {
            fileEntity.isVideo -> {
                playIcon.beVisible()
                videoThumb.beVisible()
                bigImageView.beGone()
                photoView.beGone()
                imageLoader.load(fileEntity, videoThumb, imageOptions())
            }
            hasStoragePermission() -> {
                playIcon.beGone()
                videoThumb.beGone()
                bigImageView.beVisible()
                photoView.beGone()
                bigImageView.setImage(Uri.fromFile(File(fileEntity.path)))
            }
            else -> {
                playIcon.beGone()
                videoThumb.beGone()
                bigImageView.beGone()
                photoView.beVisible()
                imageLoader.load(fileEntity, photoView, imageOptions())
            }
        }

        // The icon is only visible for videos, so this opens the video's content Uri.
        playIcon.setOnClickListener {
            with(fileEntity) { requireActivity().openFile(contentUri) }
        }

        // A confirmed single tap reports the fragment's root view with the tap coordinates; a null
        // event falls back to the default result.
        val detector = GestureDetectorCompat(requireContext(),
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                        return e?.let {
                            listener?.onItemDrag(view, it.x, it.y)
                            true
                        } ?: super.onSingleTapConfirmed(e)
                    }
                })
        videoThumb.setOnTouchListener(GestureTouchListener(detector))
        bigImageView.setImageShownCallback(BigImageShownCallback(bigImageView, detector))
        // This path reports the photo view itself, while the detector path reports the root view.
        photoView.setOnViewTapListener { view, x, y ->
            listener?.onItemDrag(view, x, y)
        }
    }

    /**
     * True only when ImageTypeDetector returns 0 for the content Uri.
     */
    private fun hasStoragePermission(): Boolean {
        return ImageTypeDetector.getImageType(requireContext(),
                fileEntity.contentUri) == 0
    }

    private class GestureTouchListener(
            private val detector: GestureDetectorCompat) : View.OnTouchListener {
        /**
         * Returns the detector's result, so a touch is consumed only when the detector handles it.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean = detector.onTouchEvent(
                event)
    }

    private class BigImageShownCallback(private val bigImageView: BigImageView,
            private val detector: GestureDetectorCompat) :
            ImageShownCallback {

        /**
         * The listener is attached only once the main image is shown; if there is no child yet,
         * taps on the large image are not forwarded.
         */
        override fun onMainImageShown() {
            bigImageView.getChildAt(0)?.setOnTouchListener { _, event ->
                detector.onTouchEvent(event)
            }
        }

        override fun onThumbnailShown() {
        }

    }
}
