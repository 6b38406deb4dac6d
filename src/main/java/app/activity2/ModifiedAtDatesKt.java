package app.activity2;

import app.cloud.client.config.Constants;
import app.cloud.storage.FileItem;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ModifiedAtDatesKt {
    @NotNull
    public static final String getLongReadableDate(@NotNull FileItem fileItem) {
        Intrinsics.checkParameterIsNotNull(fileItem, "$this$getLongReadableDate");
        SimpleDateFormat longDateFormat = Constants.getLongDateFormat();
        Long modifiedAt = fileItem.getLastModified();
        Intrinsics.checkExpressionValueIsNotNull(modifiedAt, "modifiedAt");
        String format = longDateFormat.format(new Date(modifiedAt.longValue()));
        Intrinsics.checkExpressionValueIsNotNull(format, "Constants.longSdf.format(Date(modifiedAt))");
        return format;
    }
}
