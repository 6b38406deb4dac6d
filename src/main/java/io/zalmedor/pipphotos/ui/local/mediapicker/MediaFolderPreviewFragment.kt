package io.zalmedor.pipphotos.ui.local.mediapicker

import android.content.Context
import app.account.MediaFile
import app.photos.mediapicker.BaseMediaPreviewFragment
import app.photos.mediapicker.MediaFolderPreviewComponent

/**
 * Previews the files of the folder shown in the grid, opening at the file that was tapped
 * (argument "extra.POSITION", an index into the folder's files).
 */
class MediaFolderPreviewFragment : BaseMediaPreviewFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        MediaFolderPreviewComponent.builder().module(appComponent).build().inject(this)
    }

    /**
     * With no folder selected, the preview is empty instead of failing.
     */
    override fun previewFiles(): List<MediaFile> =
        viewModel.selectedFolder.value?.mediaFiles ?: emptyList()

    /**
     * A missing key opens at index 0, but requireArguments throws when the fragment has no
     * arguments at all.
     */
    override fun startPosition(): Int = requireArguments().getInt("extra.POSITION", 0)
}
