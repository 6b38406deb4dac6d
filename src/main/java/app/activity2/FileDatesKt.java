/*
 * Formats an album's last-modified time, read as milliseconds since the epoch, with the shared
 * MediaConstants.dateFormat.
 */
package app.activity2;

import app.account.Album;
import app.media.MediaConstants;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FileDatesKt {
    @NotNull
    public static final String getLongReadableDate(@NotNull Album album){
        Intrinsics.checkParameterIsNotNull(album, "$this$getLongReadableDate");
        // Pattern and time zone come from that shared formatter, so changing it changes every date
        // shown this way.
        String formatDate = MediaConstants.dateFormat.format(new Date(album.getLastModified()));
        Intrinsics.checkExpressionValueIsNotNull(formatDate, "Constants.longSdf.format(Date(lastModified()))");
        return formatDate;
    }
}
