/*
 * Maps each LayoutManagerType constant's ordinal to a small case number for switch statements.
 * Grid is 1, linear is 2, and any other constant stays at the array default of 0.
 */
package app.photos.mediapicker;

import app.account.LayoutManagerType;

/** Switch case indices for {@link LayoutManagerType} constants, indexed by ordinal. */
public final class LayoutManagerSwitchMap {
  public static final int[] $SwitchMap$app$photos$core$data$LayoutManagerType =
      new int[LayoutManagerType.values().length];
  public static final int[] $SwitchMap$app$photos$core$data$LayoutManagerType$;

  static {
    $SwitchMap$app$photos$core$data$LayoutManagerType[LayoutManagerType.GRID_LAYOUT_MANAGER.ordinal()] = 1;
    $SwitchMap$app$photos$core$data$LayoutManagerType[LayoutManagerType.LINEAR_LAYOUT_MANAGER.ordinal()] = 2;
    // The second table is filled with the same values, so either table gives the same case number
    // for a given constant.
    $SwitchMap$app$photos$core$data$LayoutManagerType$ = new int[LayoutManagerType.values().length];
    $SwitchMap$app$photos$core$data$LayoutManagerType$[LayoutManagerType.GRID_LAYOUT_MANAGER.ordinal()] = 1;
    $SwitchMap$app$photos$core$data$LayoutManagerType$[LayoutManagerType.LINEAR_LAYOUT_MANAGER.ordinal()] = 2;
  }
}
