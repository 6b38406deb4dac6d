/*
 * Builds two lookup arrays with one slot per Bitmap.CompressFormat ordinal; PNG's slot holds 1 and
 * every other slot keeps Java's default 0.
 */
package app.resources;

import android.graphics.Bitmap;

public final class BitmapFormatSwitchMap {
    public static final int[] $SwitchMap$android$graphics$Bitmap$CompressFormat = new int[Bitmap.CompressFormat.values().length];
    public static final int[] $SwitchMap$android$graphics$Bitmap$CompressFormat$;

    static {
        $SwitchMap$android$graphics$Bitmap$CompressFormat[Bitmap.CompressFormat.PNG.ordinal()] = 1;
        $SwitchMap$android$graphics$Bitmap$CompressFormat$ = new int[Bitmap.CompressFormat.values().length];
        // Holds the same contents as the first array, but it is a separate object.
        $SwitchMap$android$graphics$Bitmap$CompressFormat$[Bitmap.CompressFormat.PNG.ordinal()] = 1;
    }
}
