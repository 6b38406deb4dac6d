/*
 * Base for the app's dialog fragments: it logs creation and destruction under the subclass's
 * simple name and fetches the application's AppComponent once attached. Subclasses can also opt
 * in, through shouldRegisterEventBus, to registration with the default EventBus from onCreate
 * until onDestroy.
 */
package io.zalmedor.pipphotos.ui.common

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import io.zalmedor.pipphotos.PhotosApp
import org.greenrobot.eventbus.EventBus
import photos.app.core.data.PropertiesRepository
import photos.app.core.di.AppComponent
import photos.app.core.util.ButtonStyler
import photos.app.core.util.Logger

abstract class BaseDialogFragment : DialogFragment() {

    lateinit var appComponent: AppComponent
    var eventBus: EventBus? = null
    lateinit var themeHelper: ButtonStyler
    lateinit var propertiesRepository: PropertiesRepository

    val className: String = javaClass.simpleName!!

    override fun onCreate(savedInstanceState: Bundle?) {
        val state = if (savedInstanceState == null) "null" else "not null"
        Logger.log(className, "onCreate: savedInstanceState is $state")
        // Registration happens before super.onCreate, and onDestroy asks shouldRegisterEventBus
        // again before unregistering, so an override must return the same value both times for the
        // calls to pair up.
        if (shouldRegisterEventBus()) {
            EventBus.getDefault().register(this)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // appComponent is set here, so reading the lateinit property before onAttach throws
        // UninitializedPropertyAccessException.
        appComponent = PhotosApp.instance.appComponent()
    }

    /**
     * Subclasses return true to be registered with the default EventBus
     * between onCreate and onDestroy.
     */
    open fun shouldRegisterEventBus(): Boolean = false

    override fun onDestroy() {
        Logger.log(className, "onDestroy: ")
        if (shouldRegisterEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
