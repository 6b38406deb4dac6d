package app.doodle;

/**
 * type of shape supported by doodle
 */
public enum ShapeType {
    /**
     * circle
     */
    CIRCLE,

    /**
     * hollow circle
     */
    STROKE_CIRCLE,

    /**
     * rectangle
     */
    RECTANGLE,

    /**
     * hollow rectangle
     */
    STROKE_RECTANGLE,

    /**
     * oval
     */
    OVAL,

    /**
     * hollow oval
     */
    STROKE_OVAL,

    /**
     * path
     */
    PATH,

    /**
     * line
     */
    LINE,

    /**
     * rect mosaic
     */
    MOSAIC,

    /**
     * rect blur
     */
    BLUR,

    /**
     * path mosaic
     */
    PATH_MOSAIC,

    /**
     * path blur
     */
    PATH_BLUR,

    /**
     * arrow
     */
    ARROW,

    /**
     * text
     */
    TEXT
}
