package app.account;

/**
 * The type of shape the crop selection should be, rectangle or square
 */
public enum CropShape {

    /**
     * Crop selection with free width and height.
     */
    RECTANGLE,
    /**
     * Crop selection with equal sides.
     */
    SQUARE;

}
