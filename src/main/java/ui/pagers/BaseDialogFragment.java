/*
 * Base class for dialog fragments that use app-wide services. onAttach fetches the application's
 * AppComponent, while the repository, theme helper and event bus fields are set from outside
 * through FragmentInjector. The getters throw an uninitialized-property exception when read before
 * their field is set. onCreate and onDestroy log under the class's simple name and, when a
 * subclass returns true from isEventBusEnabled, register and unregister the fragment with the
 * default EventBus.
 */
package ui.pagers;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.account.PropertiesRepository;
import app.di.AppComponent;
import app.theme.LogUtils;
import app.theme.ThemeStyler;

import io.zalmedor.pipphotos.PhotosApp;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public abstract class BaseDialogFragment extends DialogFragment {
    public AppComponent appComponent;
    /**
     * Computed per instance from the runtime class, so each subclass logs under its own name.
     */
    public final String tag = this.getClass().getSimpleName();
    public PropertiesRepository propertiesRepository;
    public ThemeStyler themeHelper;
    public EventBus eventBus;
    public HashMap viewCache;

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public final String getLogTag() {
        return this.tag;
    }

    public final PropertiesRepository getPropertiesRepository() {
        PropertiesRepository propertiesRepository = this.propertiesRepository;
        if (propertiesRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("propertiesRepository");
            throw null;
        } else {
            return propertiesRepository;
        }
    }

    public final ThemeStyler getThemeHelper() {
        ThemeStyler themeHelper = this.themeHelper;
        if (themeHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themeHelper");
            throw null;
        } else {
            return themeHelper;
        }
    }

    /**
     * Subclasses return true to receive bus events; registration then happens in onCreate and
     * unregistration in onDestroy, so the two stay paired.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    public final AppComponent getAppComponent() {
        AppComponent appComponent = this.appComponent;
        if (appComponent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appComponent");
            throw null;
        } else {
            return appComponent;
        }
    }

    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.appComponent = PhotosApp.Companion.getInstance().getAppComponent();
    }

    public void onCreate(Bundle savedInstanceState) {
        String state = savedInstanceState == null ? "null" : "not null";
        LogUtils logger = LogUtils.INSTANCE;
        String logTag = this.tag;
        String prefix = "onCreate: savedInstanceState is ";
        String message = prefix + state;
        logger.logInfo(logTag, message);
        if (this.isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }

        super.onCreate(savedInstanceState);
    }

    public void onDestroy() {
        LogUtils.INSTANCE.logInfo(this.tag, "onDestroy: ");
        if (this.isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    /**
     * Clears the view cache once the view is gone; a subclass that overrides clearViewCache has
     * its own version called here.
     */
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
