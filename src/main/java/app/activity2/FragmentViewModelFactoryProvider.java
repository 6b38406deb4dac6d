/*
 * Supplies a ViewModelProvider.Factory for a fragment as a no-argument function that callers can
 * invoke on demand. It first asks AppViewModelFactory for the instance tied to the host activity's
 * application. If the fragment has no activity or that lookup returns null, it uses the
 * application singleton from PhotosApp.
 */
package app.activity2;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ui.di.AppViewModelFactory;

import io.zalmedor.pipphotos.PhotosApp;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;

    public FragmentViewModelFactoryProvider(Fragment fragment) {
        // The 0 passed to Lambda is the function's arity: invoke takes no arguments.
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        Activity activity = fragment.getActivity();
        AppViewModelFactory factory;
        if (activity != null) {
            AppViewModelFactory.Companion companion = AppViewModelFactory.Companion;
            Application application = activity.getApplication();
            factory = companion.getInstance(application);
            if (factory != null) {
                return factory;
            }
        }
        // Falls back to the application instance when the fragment is detached
        factory = AppViewModelFactory.Companion.getInstance(PhotosApp.Companion.getInstance());
        return factory;
    }
}
