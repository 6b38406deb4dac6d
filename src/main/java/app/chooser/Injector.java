/*
 * Lets the app chooser dialog inject itself without depending on the concrete component.
 */
package app.chooser;

public interface Injector {
  void inject(AppChooserDialog fragment);
}
