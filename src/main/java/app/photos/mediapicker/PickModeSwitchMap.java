/*
 * Maps each SelectionMode ordinal to a switch case number: SINGLE is 1, MULTIPLE is 2 and NONE is
 * 3, and any other constant stays at 0.
 */
package app.photos.mediapicker;

import app.mediaselect.SelectionMode;

/** Switch case indices for {@link SelectionMode} constants, indexed by ordinal. */
public final class PickModeSwitchMap {
  public static final int[] $SwitchMap$app$photos$core$ui$picker$PickMode =
      new int[SelectionMode.values().length];

  static {
    $SwitchMap$app$photos$core$ui$picker$PickMode[SelectionMode.SINGLE.ordinal()] = 1;
    $SwitchMap$app$photos$core$ui$picker$PickMode[SelectionMode.MULTIPLE.ordinal()] = 2;
    $SwitchMap$app$photos$core$ui$picker$PickMode[SelectionMode.NONE.ordinal()] = 3;
  }
}
