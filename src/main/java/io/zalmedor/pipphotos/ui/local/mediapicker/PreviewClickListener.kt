/*
 * A single shared, stateless click listener that opens the media preview screen through the
 * navigation controller of the clicked view.
 */
package io.zalmedor.pipphotos.ui.local.mediapicker

import android.view.View

import androidx.navigation.findNavController

import io.zalmedor.pipphotos.R

class PreviewClickListener : View.OnClickListener {
    companion object {
        val instance = PreviewClickListener()
    }

    override fun onClick(v: View) {
        v.findNavController().navigate(R.id.action_mediaFilesFragment_to_mediaPreviewFragment)
    }
}
