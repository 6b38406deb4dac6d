/*
 * Three theme values; any code that switches on them must handle all three.
 */
package app.account;

public enum Theme {
  LIGHT,
  DARK,
  FOLLOW_PRIMARY;

  private Theme() {
  }
}
