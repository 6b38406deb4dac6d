/*
 * Contract for filling a FragmentActivity's dependency fields; ActivityComponent implements it.
 */
package app.ui.di;

import io.zalmedor.pipphotos.ui.FragmentActivity;

/**
 * Activity dependency injector
 */
public interface ActivityInjector {
    void inject(FragmentActivity activity);
}
