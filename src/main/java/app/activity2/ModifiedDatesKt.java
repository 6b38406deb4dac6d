/*
 * Formats a FileEntity's modified time, read as milliseconds since the epoch, with the shared
 * MediaConstants.dateFormat, the same formatter used for albums and FileItems.
 */
package app.activity2;

import app.account.FileEntity;
import app.media.MediaConstants;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ModifiedDatesKt {
    @NotNull
    public static final String getLongReadableDate(@NotNull FileEntity fileEntity){
        Intrinsics.checkParameterIsNotNull(fileEntity, "$this$getLongReadableDate");
        String format = MediaConstants.dateFormat.format(new Date(fileEntity.getModified()));
        Intrinsics.checkExpressionValueIsNotNull(format, "Constants.longSdf.format(Date(modified))");
        return format;
    }
}
