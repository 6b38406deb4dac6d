/*
 * Single-method callback through which code hands over one int value.
 */
package app.callback;

public interface IntCallback {
    void accept(int value);
}
