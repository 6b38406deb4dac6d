/*
 * Two constants telling a grid layout apart from a linear one.
 */
package app.account;

public enum LayoutManagerType {

    GRID_LAYOUT_MANAGER,
    LINEAR_LAYOUT_MANAGER;
}
