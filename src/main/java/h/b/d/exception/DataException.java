/*
 * Unchecked exception with a required message; a null message throws in the check after super
 * runs.
 */
package h.b.d.exception;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DataException extends RuntimeException {
    public DataException(@NotNull String message) {
        super(message);
        Intrinsics.checkParameterIsNotNull(message, "message");
    }
}
