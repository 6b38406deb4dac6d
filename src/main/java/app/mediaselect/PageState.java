/*
 * Load states a page can show: loading, success, empty, or a failure reason.
 */
package app.mediaselect;

public enum PageState {
    LOADING,
    EMPTY,
    SUCCESS,
    NO_NETWORK,
    NOT_LOGIN,
    NO_PARENT,
    TIMEOUT,
    NO_STORAGE_PERMISSIONS;

    PageState() {
    }
}
