/*
 * Injection entry point for TabsFragment, implemented by TabsFragmentInjector.
 */
package app.gallery.parser;

public interface TabsTarget {
    void inject(TabsFragment instance);
}
