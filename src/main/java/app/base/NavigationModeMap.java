/*
 * Table indexed by PageEvent ordinal that gives START, END and NONE the case numbers 1, 2 and 3
 * for switch statements; any other constant stays 0.
 */
package app.base;

import app.account.PageEvent;

// Switch table for NavigationMode values.
public final class NavigationModeMap {

  public static final int[] $SwitchMap$app$account$NavigationMode = new int[PageEvent.values().length];

  static {
    $SwitchMap$app$account$NavigationMode[PageEvent.START.ordinal()] = 1;
    $SwitchMap$app$account$NavigationMode[PageEvent.END.ordinal()] = 2;
    $SwitchMap$app$account$NavigationMode[PageEvent.NONE.ordinal()] = 3;
  }
}
