/*
 * Single entry point through which the component fills the fragment's dependencies.
 */
package app.ui.excludedalbums;

public interface Injector {
    void inject(ExcludedLocalAlbumsFragment fragment);
}
