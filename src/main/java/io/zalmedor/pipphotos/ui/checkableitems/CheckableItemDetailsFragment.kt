/*
 * Shows the title of the Album passed under "extra.ALBUM" in a bare TextView. That argument, as
 * set by CheckableItemsFragment.openDetails, must be present, or the non-null assertions throw.
 */
package io.zalmedor.pipphotos.ui.checkableitems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.photos.core.model.Album
import io.zalmedor.pipphotos.ui.base.BaseFragment

class CheckableItemDetailsFragment : BaseFragment() {

  companion object {

  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val textView = TextView(context)
    val parcelable = arguments!!.getParcelable<Album>("extra.ALBUM")!!
    textView.text = parcelable.title
    return textView
  }

}
