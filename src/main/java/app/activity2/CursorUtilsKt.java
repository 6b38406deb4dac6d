/*
 * Reads an int, long or string from the cursor's current row by column name, resolving the column
 * index with getColumnIndex on every call.
 */
package app.activity2;

import android.database.Cursor;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CursorUtilsKt {
    /**
     * The cursor must already sit on a row. getColumnIndex returns -1 for a name the result set
     * lacks, and that index is passed straight to the getter.
     */
    public static final int getIntValue(@NotNull Cursor cursor, @NotNull String key) {
        Intrinsics.checkParameterIsNotNull(cursor, "$this$getIntValue");
        Intrinsics.checkParameterIsNotNull(key, "key");
        return cursor.getInt(cursor.getColumnIndex(key));
    }

    public static final long getLongValue(@NotNull Cursor cursor, @NotNull String key) {
        Intrinsics.checkParameterIsNotNull(cursor, "$this$getLongValue");
        Intrinsics.checkParameterIsNotNull(key, "key");
        return cursor.getLong(cursor.getColumnIndex(key));
    }

    public static final String getStringValue(@NotNull Cursor cursor, @NotNull String key) {
        Intrinsics.checkParameterIsNotNull(cursor, "$this$getStringValue");
        Intrinsics.checkParameterIsNotNull(key, "key");
        return cursor.getString(cursor.getColumnIndex(key));
    }
}
