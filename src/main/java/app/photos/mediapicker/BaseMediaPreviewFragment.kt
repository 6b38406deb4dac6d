/*
 * Abstract full-size preview for the media picker: subclasses supply the files and the start page,
 * shown in a ViewPager of PhotoViews. Selection state lives in the MediaPickerViewModel owned by
 * the host activity. The info view toggles the file on the current page, and the caption view
 * finishes the selection, enabled only while the selected count is above zero. The check icon is
 * redrawn from the view model on every page change, toggle or deselect event. A photo tap flips
 * expanded, which shows or hides the preview container.
 */
package app.photos.mediapicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.account.MediaFile
import app.base.BaseFragment
import app.ui.binding.MediaPreviewBinding
import com.github.chrisbanes.photoview.PhotoView
import h.b.d.c0.image.ImageAdapter
import h.b.d.c0.image.ImageOptions
import io.zalmedor.pipphotos.ui.local.mediapicker.MediaPickerActivity
import javax.inject.Inject

/**
 * Pages through media files of the picker full size. The bottom bar selects or deselects the file
 * shown and applies the selection; a tap on the image shows or hides the bars.
 */
abstract class BaseMediaPreviewFragment : BaseFragment() {

    @Inject
    lateinit var imageLoader: ImageAdapter<MediaFile>

    lateinit var binding: MediaPreviewBinding
    lateinit var viewModel: MediaPickerViewModel

    /**
     * Copy of previewFiles() taken in onCreateView. The adapter and currentFile read only this
     * copy, so paging does not follow later changes to the source.
     */
    private val mediaFiles = mutableListOf<MediaFile>()
    private lateinit var options: ImageOptions

    /**
     * The files to page through; read once each time the view is created.
     */
    abstract fun previewFiles(): List<MediaFile>

    open fun startPosition(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MediaPreviewBinding.inflate(inflater, container, false)
        // Shared with the host activity and the files grid, so the cast must hold.
        viewModel = (requireActivity() as MediaPickerActivity).mediaPickerViewModel
        // Built once per view and shared by every load and clear in the adapter.
        options = ImageOptions().fragment(this).animate(false)

        mediaFiles.clear()
        mediaFiles.addAll(previewFiles())

        val accent = themeHelper.primaryColor
        binding.previewContainer.setBackgroundColor(accent)
        val textColors = themeHelper.createStateColorList(accent)
        binding.infoView.setTextColor(textColors)
        binding.captionView.setTextColor(textColors)

        binding.viewPager.adapter = PreviewAdapter()
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateSelectState()
            }
        })
        // The pager restores its own page after a recreation.
        if (savedInstanceState == null) {
            // No smooth scroll, so the start page appears at once; ViewPager clamps a position
            // beyond the last page.
            binding.viewPager.setCurrentItem(startPosition(), false)
        }

        binding.infoView.setOnClickListener {
            currentFile()?.let { viewModel.toggleSelection(it) }
        }
        binding.captionView.setOnClickListener {
            viewModel.selectDone()
        }

        viewModel.toggleEvents.observe(viewLifecycleOwner, Observer { updateSelectState() })
        viewModel.deselectedEvents.observe(viewLifecycleOwner, Observer { updateSelectState() })
        viewModel.selectedCountLive.observe(viewLifecycleOwner, Observer {
            binding.captionView.isEnabled = it > 0
        })
        viewModel.expanded.observe(viewLifecycleOwner, Observer {
            // Null counts as expanded, so the container stays visible until the view model sets
            // false.
            binding.previewContainer.visibility = if (it != false) View.VISIBLE else View.GONE
        })

        // Sets the icon for the first page shown, since setCurrentItem fires no page change when
        // the page is already 0.
        updateSelectState()
        return binding.root
    }

    /**
     * Null when the list is empty or the index is outside it, so clicks and updates then do
     * nothing.
     */
    private fun currentFile(): MediaFile? = mediaFiles.getOrNull(binding.viewPager.currentItem)

    private fun updateSelectState() {
        val file = currentFile() ?: return
        val drawable = if (viewModel.isSelected(file)) {
            themeHelper.checkCircleDrawable()
        } else {
            themeHelper.uncheckedRadioDrawable()
        }
        binding.infoView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    inner class PreviewAdapter : PagerAdapter() {

        override fun getCount(): Int = mediaFiles.size

        /**
         * Each page object is the PhotoView returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView = PhotoView(container.context)
            // A tap anywhere on the photo flips expanded in the shared view model, which the
            // observer above turns into container visibility.
            photoView.setOnPhotoTapListener { _, _, _ -> viewModel.toggleExpanded() }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            imageLoader.load(mediaFiles[position], photoView, options)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val imageView = obj as ImageView
            // A load still running must not land on a page that is gone.
            imageLoader.clear(imageView, options)
            container.removeView(imageView)
        }
    }
}
