/*
 * Single-method listener called with no arguments when some work finishes.
 */
package app.theme;

public interface Callback {
    void onFinished();
}
