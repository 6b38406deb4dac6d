/*
 * Gives preference screens the same base as BaseFragment: the app-wide component is fetched after
 * super.onAttach so subclasses can inject from it, and the view cache map is emptied when the view
 * is destroyed.
 */
package io.zalmedor.pipphotos.ui.base

import android.content.Context
import androidx.annotation.CallSuper
import androidx.preference.PreferenceFragmentCompat
import app.di.AppComponent
import io.zalmedor.pipphotos.PhotosApp
import java.util.HashMap

abstract class BasePreferenceFragment : PreferenceFragmentCompat() {

  lateinit var appComponent: AppComponent

  override fun onAttach(context: Context) {
    super.onAttach(context)
    appComponent = PhotosApp.getInstance().appComponent
  }

  private var viewCache: HashMap<Any, Any?>? = null

  @CallSuper
  open fun clearViewCache() {
    viewCache?.clear()
  }

  open fun onSetup() {
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }
}
