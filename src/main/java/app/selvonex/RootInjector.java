/*
 * Declares the one method that fills the dialog's injected fields.
 */
package app.selvonex;

public interface RootInjector {

  void inject(SelvoNexDialog instance);
}
