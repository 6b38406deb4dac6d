/*
 * Contract for a presenter: attach hands it the view to drive, and detach releases that view.
 */
package app.base;

public interface Presenter<T> {
  void attach(T view);

  void detach();
}
