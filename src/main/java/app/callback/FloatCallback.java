/*
 * Single-method callback through which code hands over one float value.
 */
package app.callback;

public interface FloatCallback {
    void accept(float value);
}
