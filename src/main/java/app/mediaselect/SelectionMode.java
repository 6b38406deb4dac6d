/*
 * Choice modes for a list: no selection, a single choice, or multiple choices.
 */
package app.mediaselect;

public enum SelectionMode {
    NONE,
    SINGLE,
    MULTIPLE
}
