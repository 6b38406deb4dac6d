package io.zalmedor.pipphotos.ui.local.mediapicker

import android.content.Context
import app.account.MediaFile
import app.photos.mediapicker.BaseMediaPreviewFragment
import app.photos.mediapicker.SelectedPreviewComponent

/**
 * Previews the files selected so far. The list is taken when the view is made, so a file
 * deselected here keeps its page and can be selected again.
 */
class SelectedMediaFilesPreviewFragment : BaseMediaPreviewFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        SelectedPreviewComponent.builder().module(appComponent).build().inject(this)
    }

    /**
     * This is a copy of the current selection, and no selection gives an empty preview.
     */
    override fun previewFiles(): List<MediaFile> =
        viewModel.selectedFiles.value?.toList() ?: emptyList()
}
