/*
 * Two fixed int constants that other code refers to by name.
 */
package app.dialog;

public final class LayoutIds {
    public static final int activity_image_editor = 2131558400;
    public static final int ucrop_menu_activity = 2131558423;
}
