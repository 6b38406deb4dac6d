/*
 * Unchecked exception type with no message or extra state.
 */
package h.b.d.exception;

public final class NetworkException extends RuntimeException {
}
