// Stand-in for the platform's MediaStore provider (authority "media"), which Robolectric lacks:
// before each call it indexes the image and video files found in the emulated external storage
// into an in-memory table, then answers the query, delete, update and open calls from it, and
// queries of the thumbnail tables.
// The start command and the tests register it; the app does not.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Before every files-table call it rescans the whole emulated external storage, so the table shows
 * the disk as it is at that moment; the platform MediaStore instead indexes through its media
 * scanner. Only image and video files are indexed. Both date_added and datetaken come from the
 * file's modification time, and width, height, orientation and duration are never filled, whereas
 * the platform reads these from the media itself.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, _size INTEGER, date_modified INTEGER, date_added INTEGER,"
                + " datetaken INTEGER, media_type INTEGER, mime_type TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT, width INTEGER, height INTEGER, orientation INTEGER,"
                + " duration INTEGER, title TEXT)");
        // The thumbnail tables (images/thumbnails, video/thumbnails): a row for each thumbnail file
        // made; none is made here, so a thumbnail is read from its image itself.
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " image_id INTEGER, video_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    /** Brings the table in line with the files on the emulated external storage. */
    private synchronized void index() {
        Set<String> present = new HashSet<>();
        walk(Environment.getExternalStorageDirectory(), present);
        try (Cursor cursor = db.query("files", new String[]{"_data"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!present.contains(path)) {
                    db.delete("files", "_data=?", new String[]{path});
                }
            }
        }
    }

    private void walk(File dir, Set<String> present) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File file : children) {
            if (file.isDirectory()) {
                walk(file, present);
                continue;
            }
            String mime = mimeType(file.getName());
            if (mime == null || !(mime.startsWith("image/") || mime.startsWith("video/"))) continue;
            String path = file.getAbsolutePath();
            present.add(path);
            ContentValues values = new ContentValues();
            values.put("_data", path);
            values.put("_display_name", file.getName());
            values.put("title", file.getName());
            values.put("_size", file.length());
            values.put("date_modified", file.lastModified() / 1000);
            values.put("date_added", file.lastModified() / 1000);
            values.put("datetaken", file.lastModified());
            values.put("mime_type", mime);
            values.put("media_type", mime.startsWith("image/")
                    ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE : MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            String parent = file.getParent();
            values.put("bucket_id", parent.toLowerCase(Locale.getDefault()).hashCode());
            values.put("bucket_display_name", new File(parent).getName());
            if (db.update("files", values, "_data=?", new String[]{path}) == 0) {
                db.insert("files", null, values);
            }
        }
    }

    private static String mimeType(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) return null;
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime != null) return mime;
        switch (extension) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "bmp": return "image/bmp";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "webm": return "video/webm";
            case "mkv": return "video/x-matroska";
            default: return null;
        }
    }

    /** The rows a URI names: its media type for the image and video tables, and its id if any. */
    private static String where(Uri uri, String selection) {
        StringBuilder where = new StringBuilder();
        String path = uri.getPath() == null ? "" : uri.getPath();
        // Only image and video URIs are filtered by media type, so an audio or files URI gets
        // every indexed image and video, unlike the platform, which keeps audio in its own table.
        if (path.contains("/images/")) where.append("media_type=").append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        if (path.contains("/video/")) where.append("media_type=").append(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            if (where.length() > 0) where.append(" AND ");
            where.append("_id=").append(ContentUris.parseId(uri));
        }
        if (selection != null && !selection.isEmpty()) {
            if (where.length() > 0) where.append(" AND ");
            where.append('(').append(selection).append(')');
        }
        return where.length() == 0 ? null : where.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Thumbnail queries skip indexing and read a table that nothing here inserts into, so each
        // such query returns an empty cursor.
        if ("thumbnails".equals(uri.getLastPathSegment())) {
            return db.query("thumbnails", projection, selection, selectionArgs, null, null, sortOrder);
        }
        index();
        return db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        index();
        long id = db.insert("files", null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    /** Deleting a row deletes its file, as the platform does, and tells the observers. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        // Rows indexed before, whose file may already be gone, then files that appeared since.
        int count = deleteRows(where, selectionArgs);
        index();
        count += deleteRows(where, selectionArgs);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private synchronized int deleteRows(String where, String[] selectionArgs) {
        try (Cursor cursor = db.query("files", new String[]{"_data"}, where, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete("files", where, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        index();
        return db.update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
