/*
 * A single-method contract for injecting a MainActivity, implemented by StartupComponent.
 */
package app.main;

public interface StartupInjector {
    void injectMembers(MainActivity mainActivity);
}
