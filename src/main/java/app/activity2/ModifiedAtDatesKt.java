/*
 * Formats a FileItem's last-modified time, in milliseconds, with the shared
 * MediaConstants.dateFormat.
 */
package app.activity2;

import app.media.MediaConstants;
import app.cloud.storage.FileItem;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ModifiedAtDatesKt {
    @NotNull
    public static final String getLongReadableDate(@NotNull FileItem fileItem) {
        Intrinsics.checkParameterIsNotNull(fileItem, "$this$getLongReadableDate");
        SimpleDateFormat longDateFormat = MediaConstants.dateFormat;
        Long modifiedAt = fileItem.getLastModified();
        // getLastModified returns a boxed Long, and a null value fails this check with an
        // exception before unboxing.
        Intrinsics.checkExpressionValueIsNotNull(modifiedAt, "modifiedAt");
        String format = longDateFormat.format(new Date(modifiedAt.longValue()));
        Intrinsics.checkExpressionValueIsNotNull(format, "Constants.longSdf.format(Date(modifiedAt))");
        return format;
    }
}
