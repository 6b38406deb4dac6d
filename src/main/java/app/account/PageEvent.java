/*
 * Lists three page event states: START, END and NONE.
 */
package app.account;

public enum PageEvent {
    START, END, NONE
}
