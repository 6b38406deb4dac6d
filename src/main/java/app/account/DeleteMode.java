package app.account;

/**
 * Delete mode: move to the recycle bin or delete directly
 */
public enum DeleteMode {

    /**
     * Files go to the recycle bin.
     */
    RECYCLE_BIN,

    /**
     * Files are removed with no recycle bin step.
     */
    DELETE_DIRECTLY;
}
