/*
 * Turns a media file's modification time into display text using the shared MediaConstants date
 * format.
 */
package app.activity2;

import app.media.MediaConstants;
import app.account.MediaFile;

import java.util.Date;

public final class FormattedDateKt {

    public static final String getLongReadableDate(MediaFile mediaFile) {
        return MediaConstants.dateFormat.format(new Date(mediaFile.getDateModified()));
    }
}
