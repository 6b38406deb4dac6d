/*
 * Provides a common Fragment base that logs every overridden lifecycle callback under the concrete
 * subclass's name and fetches the app-wide component in onAttach so subclasses can build their own
 * injectors from it. When a subclass turns on isEventBusEnabled, the fragment is registered with
 * the default EventBus in onCreate and unregistered in onDestroy. Options menu items go through
 * the injected styler each time the menu is prepared, and the view cache map is emptied in
 * onDestroyView.
 */
package io.zalmedor.pipphotos.ui.base

import android.content.Context
import android.os.Bundle
import android.view.Menu
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import app.photos.core.di.AppComponent
import app.photos.core.extensions.FragmentUiUtils
import app.photos.core.util.ButtonStyler
import app.photos.core.util.Logger
import io.zalmedor.pipphotos.PhotosApp
import org.greenrobot.eventbus.EventBus
import java.util.HashMap
import javax.inject.Inject

abstract class BaseFragment : Fragment() {

  /**
   * Stays null until assigned; clearViewCache copes with null through the safe call.
   */
  private var viewCache: HashMap<Any, Any?>? = null

  lateinit var appComponent: AppComponent
  /**
   * Taken from the runtime class, so a subclass logs under its own name, such as
   * "CheckableItemsFragment".
   */
  val className: String = javaClass.simpleName

  @Inject lateinit var eventBus: EventBus
  @Inject lateinit var themeHelper: ButtonStyler

  open fun showUnknownError(e: Throwable) {
    Logger.error(className, "showUnknownError: ", e)
    FragmentUiUtils.showMessage(this, e.message)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    Logger.log(className, "onActivityCreated: ")
    super.onActivityCreated(savedInstanceState)
  }

  override fun onAttach(context: Context) {
    Logger.log(className, "onAttach: ")
    super.onAttach(context)
    // Assigned only after super.onAttach, so a subclass must call super.onAttach before it reads
    // appComponent.
    appComponent = PhotosApp.instance().appComponent()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    Logger.log(className, "onCreate: savedInstanceState is ${if (savedInstanceState == null) "null" else "not null"}")
    // Registration here is paired with unregistration in onDestroy, so an override of
    // isEventBusEnabled must give the same answer at both points.
    if (isEventBusEnabled) {
      EventBus.getDefault().register(this)
    }
    super.onCreate(savedInstanceState)
  }

  override fun onDestroy() {
    Logger.log(className, "onDestroy: ")
    if (isEventBusEnabled) {
      EventBus.getDefault().unregister(this)
    }
    super.onDestroy()
  }

  override fun onDetach() {
    Logger.log(className, "onDetach: ")
    super.onDetach()
  }

  override fun onPause() {
    Logger.log(className, "onPause: ")
    super.onPause()
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    Logger.log(className, "onPrepareOptionsMenu: ")
    // Every item is styled on each preparation, so items added or changed since the last pass are
    // styled as well.
    for (i in 0 until menu.size()) {
      themeHelper.style(menu.getItem(i))
    }
  }

  override fun onResume() {
    Logger.log(className, "onResume: ")
    super.onResume()
    // The hook runs after super.onResume, so overrides see the fragment already resumed.
    onResumed()
  }

  open fun onResumed() {}

  override fun onSaveInstanceState(outState: Bundle) {
    Logger.log(className, "onSaveInstanceState: ")
    super.onSaveInstanceState(outState)
  }

  override fun onStart() {
    Logger.log(className, "onStart: ")
    super.onStart()
  }

  override fun onStop() {
    Logger.log(className, "onStop: ")
    super.onStop()
  }

  /**
   * Defaults to false; a subclass overrides it to true to receive bus events.
   */
  open val isEventBusEnabled: Boolean
    get() = false

  @CallSuper
  open fun onBackPressed(): Boolean {
    return false
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }

  @CallSuper
  open fun clearViewCache() {
    viewCache?.clear()
  }

  open fun onInit() {
  }
}
