/*
 * Holds two int constants; the static block sets fragment_watermark.
 */
package app.resources;

public final class LayoutResources {

    public static final int activity_watermark = 2131558404;
    public static final int fragment_watermark;

    static {
        fragment_watermark = 2131558421;
    }
}
