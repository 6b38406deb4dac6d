/*
 * Lets the URI-resolving fragment inject itself without depending on the concrete component.
 */
package app.preview.di;

public interface Injector {
  void inject(ResolveUriFragment fragment);
}
