/*
 * Gets a ViewModel of the given class from an activity's ViewModelStore, creating it through the
 * shared AppViewModelFactory when it is absent.
 */
package app.activity2;

import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.ui.di.AppViewModelFactory;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ViewModelsKt {
    @NotNull
    public static final <T extends ViewModel> T obtainViewModel(@NotNull ComponentActivity activity, @NotNull Class<T> viewModelClass) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$obtainViewModel");
        Intrinsics.checkParameterIsNotNull(viewModelClass, "viewModelClass");
        ViewModelStore viewModelStore = activity.getViewModelStore();
        AppViewModelFactory.Companion companion = AppViewModelFactory.Companion;
        Application application = activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "application");
        AppViewModelFactory instance = companion.getInstance(application);
        // ViewModelProvider keys the store by class, so repeated calls on the same activity return
        // one instance until the store is cleared. The factory is consulted only when no instance
        // exists.
        T t = new ViewModelProvider(viewModelStore, instance).get(viewModelClass);
        Intrinsics.checkExpressionValueIsNotNull(t, "ViewModelProvider(viewMo\u2026ion)).get(viewModelClass)");
        return (T) t;
    }
}
