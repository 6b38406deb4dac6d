package app.photos.mediapicker;

import app.photos.core.ui.picker.PickMode;

/** Switch case indices for {@link PickMode} constants, indexed by ordinal. */
public final class PickModeSwitchMap {
  /**
   * An entry is 0 for any constant not mapped below, so that constant matches no case.
   */
  public static final int[] $SwitchMap$app$photos$core$ui$picker$PickMode =
      new int[PickMode.values().length];

  static {
    $SwitchMap$app$photos$core$ui$picker$PickMode[PickMode.SINGLE.ordinal()] = 1;
    $SwitchMap$app$photos$core$ui$picker$PickMode[PickMode.MULTIPLE.ordinal()] = 2;
    $SwitchMap$app$photos$core$ui$picker$PickMode[PickMode.NONE.ordinal()] = 3;
  }
}
