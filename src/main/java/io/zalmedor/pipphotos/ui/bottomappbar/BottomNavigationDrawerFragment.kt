/*
 * Shows the navigation drawer layout inside a bottom sheet dialog. The dialog dismisses itself
 * once the sheet is swiped fully hidden, and it shows or hides a close button in the header as the
 * sheet slides. The behavior callback is attached in the dialog's show listener, where the sheet
 * frame is looked up. The close view is found through a small id-to-view cache, which is emptied
 * in onDestroyView so that views from a destroyed layout are not kept.
 */
package io.zalmedor.pipphotos.ui.bottomappbar

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.annotation.NonNull
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.photos.core.ViewIds
import io.zalmedor.pipphotos.R
import java.util.HashMap

class BottomNavigationDrawerFragment : BottomSheetDialogFragment() {

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val createDialog = super.onCreateDialog(savedInstanceState)

    val bsDialog = (createDialog as BottomSheetDialog)
    bsDialog.setOnShowListener(DialogInterface.OnShowListener { dialog ->
      val bottomSheetDialog = dialog as BottomSheetDialog
      val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
      val behavior = BottomSheetBehavior.from<FrameLayout>(bottomSheet!!)
      behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(@NonNull bottomSheet: View, newState: Int) {
          // React to state change
          if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // Without this, a sheet swiped away would leave the dialog open with nothing visible.
            dismiss()
          }
        }

        override fun onSlide(@NonNull bottomSheet: View, slideOffset: Float) {
          // React to dragging events
          if (slideOffset > 0.5) {
            findCachedView(ViewIds.nav_header_close)!!.visibility = View.VISIBLE
          } else {
            findCachedView(ViewIds.nav_header_close)!!.visibility = View.GONE
          }
        }
      })
    })

    return bsDialog
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val attachToRoot = false
    return inflater.inflate(R.layout.fragment_bottom_navigation_drawer, container, attachToRoot)
  }

  private var viewCache: HashMap<Int, View?>? = null

  /**
   * On a miss, the view is looked up in the fragment's root view and stored. Later calls, such as
   * repeated slide events, reuse it. The method returns null before the view exists. A lookup that
   * found nothing is stored as null and is tried again on the next call.
   */
  fun findCachedView(id: Int): View? {
    val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }

    var cachedView = cache[id]
    if (cachedView == null) {
      val view = view ?: return null
      cachedView = view.findViewById(id)
      cache[id] = cachedView
    }
    return cachedView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing after the view is destroyed stops the cache from holding views of the old layout.
    clearViewCache()
  }

  @CallSuper
  fun clearViewCache() {
    viewCache?.clear()
  }
}
