package app.account;

/**
 * The view mode for displaying items
 */
public enum ViewMode {

    /**
     * DEFAULT is the mode used when no other one is chosen.
     */
    DEFAULT, GRID, STACK, LIST;

}
