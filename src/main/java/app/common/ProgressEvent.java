/*
 * Declares an empty event class with no fields or methods.
 */
package app.common;

public final class ProgressEvent {
}
