/*
 * View that can display a page state and turn its refreshing indicator on or off.
 */
package app.mediaselect;

import app.base.MvpView;

public interface StatefulView extends MvpView {

    void showState(PageState state);

    void setRefreshing(boolean refreshing);
}
