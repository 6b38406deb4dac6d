/*
 * Injection entry point for a TabListFragment, implemented by TabsActivityInjector.
 */
package app.gallery.parser;

public interface TabsFragmentTarget {
    void inject(TabListFragment instance);
}
