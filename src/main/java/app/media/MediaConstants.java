/*
 * Holds shared constants: a date-time pattern fixed to the English locale, two storage permission
 * names, the MediaStore content URI for files on the external volume, and two scope strings. All
 * of them are static fields, and the getters on INSTANCE return those same objects.
 */
package app.media;

import android.net.Uri;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class MediaConstants {

    public static final MediaConstants INSTANCE = new MediaConstants();

    public static final SimpleDateFormat dateFormat
            = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);

    public static final String[] storagePermissions =
            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    public static final Uri externalFilesUri =
            MediaStore.Files.getContentUri("external");

    public static final String[] graphScopes = {"user.read", "files.readwrite"};

    public final SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public final String[] getStoragePermissions() {
        return storagePermissions;
    }

    public final Uri getExternalFilesUri() {
        return externalFilesUri;
    }

    public final String[] getGraphScopes() {
        return graphScopes;
    }
}
