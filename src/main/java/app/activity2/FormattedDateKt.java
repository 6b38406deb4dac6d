package app.activity2;

import app.Constants;
import app.account.MediaFile;

import java.util.Date;

public final class FormattedDateKt {

    public static final String getLongReadableDate(MediaFile mediaFile) {
        // getDateModified is taken as epoch milliseconds, since Date expects that unit.
        return Constants.getLongSdf().format(new Date(mediaFile.getDateModified()));
    }
}
