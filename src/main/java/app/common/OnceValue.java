/*
 * Wraps a value that take hands out only once, returning null on later calls, while getValue reads
 * it without consuming it.
 */
package app.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OnceValue<T> {

    @NotNull
    public final T value;
    public boolean consumed;

    public OnceValue(@NotNull T value) {
        this.value = value;
    }

    @Nullable
    public final T take() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.value;
    }

    @NotNull
    public final T getValue() {
        return this.value;
    }
}
