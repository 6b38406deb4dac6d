/*
 * Presenter bound to a StatefulView, adding nothing to the base Presenter contract.
 */
package app.mediaselect;

import app.base.Presenter;

public interface PresenterView<V extends StatefulView> extends Presenter<V> {

}
