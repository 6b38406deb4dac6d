/*
 * Supplies the application-wide AppViewModelFactory as a no-argument function, so it can be passed
 * where a lazy factory producer is expected.
 */
package app.activity2;

import android.app.Application;

import androidx.activity.ComponentActivity;

import app.ui.di.AppViewModelFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ViewModelFactoryProvider extends Lambda<AppViewModelFactory> implements Function0<AppViewModelFactory> {
    public final ComponentActivity activity;

    public ViewModelFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    /**
     * The application is read at call time, so invoke only after the activity is attached; a null
     * application fails the check.
     */
    @NotNull
    public final AppViewModelFactory invoke() {
        AppViewModelFactory.Companion companion = AppViewModelFactory.Companion;
        Application application = this.activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "application");
        return companion.getInstance(application);
    }
}
