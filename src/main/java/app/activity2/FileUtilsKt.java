/*
 * Turns file paths and URIs into shareable content URIs and reads names and MIME types for them.
 * getFilePublicUri looks the path up in MediaStore first and falls back to a FileProvider URI
 * under the applicationId + ".provider" authority. getContentUri and ensurePublicUri feed
 * non-content URIs into it. Name and type lookups try the path first and query the ContentResolver
 * only when that yields nothing. Each cursor opened here is closed on every exit path.
 */
package app.activity2;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileUtilsKt {
    /**
     * Resolves one theme attribute to a pixel size, or 0 when the theme lacks it. The TypedArray
     * is recycled after the read and must not be touched afterwards.
     */
    public static final int dimensionFromAttribute(@NotNull Context context, int attr) {
        Intrinsics.checkParameterIsNotNull(context, "$this$dimensionFromAttribute");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(new int[]{attr});
        int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, 0);
        obtainStyledAttributes.recycle();
        return dimensionPixelSize;
    }

    @NotNull
    public static final Uri getContentUri(@NotNull Context context, @NotNull Uri uri) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getContentUri");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        String scheme = uri.getScheme();
        // The hash comparison is only a quick pre-check; equals decides. Only file URIs are
        // converted, and other schemes are returned as given.
        if (scheme != null && scheme.hashCode() == 3143036 && scheme.equals("file")) {
            String path = uri.getPath();
            // A file URI without a path throws a NullPointerException here instead of building a
            // File from null.
            if (path == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            uri = getFilePublicUri(context, new File(path), context.getPackageName());
        }
        return uri;
    }


    /**
     * The MediaStore lookup wins when the path is indexed there. Only a null result falls back to
     * FileProvider, which throws IllegalArgumentException for a file outside the provider's
     * configured paths. The result is never null on return.
     */
    @NotNull
    public static final Uri getFilePublicUri(@NotNull Context context, @NotNull File file, @NotNull String applicationId) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getFilePublicUri");
        Intrinsics.checkParameterIsNotNull(file, "file");
        Intrinsics.checkParameterIsNotNull(applicationId, "applicationId");
        Uri uri;
        if (FileTypesKt.isMediaFile(file)) {
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkExpressionValueIsNotNull(absolutePath, "file.absolutePath");
            uri = getMediaContentUri(context, absolutePath);
        } else {
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkExpressionValueIsNotNull(absolutePath, "file.absolutePath");
            Uri contentUri = MediaStore.Files.getContentUri("external");
            Intrinsics.checkExpressionValueIsNotNull(contentUri, "MediaStore.Files.getContentUri(\"external\")");
            uri = getMediaContent(context, absolutePath, contentUri);
        }
        if (uri == null) {
            uri = FileProvider.getUriForFile(context, applicationId + ".provider", file);
        }
        if (uri == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return uri;
    }


    /**
     * Picks the MediaStore table from the path: a path isImageFast accepts goes to the images
     * table, else one isVideoFast accepts goes to video, else to the generic files table. It then
     * returns the matching row's URI or null.
     */
    @Nullable
    public static final Uri getMediaContentUri(@NotNull Context context, @NotNull String path) {
        Uri uri;
        Intrinsics.checkParameterIsNotNull(context, "$this$getMediaContentUri");
        Intrinsics.checkParameterIsNotNull(path, "path");
        if (FileNamesKt.isImageFast(path)) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (FileNamesKt.isVideoFast(path)) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Files.getContentUri("external");
        }
        Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
        return getMediaContent(context, path, uri);
    }

    /**
     * Finds the MediaStore row whose _data column equals path exactly and returns the table URI
     * with its _id appended; id 42 gives the table URI followed by /42. No row, a null cursor or
     * any Exception gives null. Other Throwables are rethrown after the cursor is closed.
     */
    @Nullable
    public static final Uri getMediaContent(@NotNull Context context, @NotNull String path, @NotNull Uri uri) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getMediaContent");
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        String[] projection = {"_id"};
        String[] selectionArgs = {path};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, "_data= ?", selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The URI is built before close because the id is read from the open cursor.
                Uri withAppendedPath = Uri.withAppendedPath(uri, String.valueOf(CursorUtilsKt.getIntValue(cursor, "_id")));
                cursor.close();
                return withAppendedPath;
            } else if (cursor != null) {
                cursor.close();
                return null;
            } else {
                return null;
            }
        } catch (Exception ignored) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
    }


    @Nullable
    public static final Uri ensurePublicUri(@NotNull Context context, @NotNull String path, @NotNull String applicationId) {
        Intrinsics.checkParameterIsNotNull(context, "$this$ensurePublicUri");
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(applicationId, "applicationId");
        Uri parse = Uri.parse(path);
        Intrinsics.checkExpressionValueIsNotNull(parse, "uri");
        if (!Intrinsics.areEqual(parse.getScheme(), "content")) {
            String uri = parse.toString();
            Intrinsics.checkExpressionValueIsNotNull(uri, "uri.toString()");
            parse = getFilePublicUri(context, new File(StringsKt.startsWith(uri, "/", false) ? parse.toString() : parse.getPath()), applicationId);
        }
        return parse;
    }

    /**
     * Both bin folders sit under the app's external files directory. That call can return null
     * when storage is unavailable, and the File is then just the relative name. The folder is not
     * created here.
     */
    @NotNull
    public static final File getDeleteBinDir(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$this$deleteBin");
        return new File(context.getExternalFilesDir(null), "deleteBin");
    }

    @NotNull
    public static final File getRecycleBinDir(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$this$recycleBin");
        return new File(context.getExternalFilesDir(null), "recycleBin");
    }

    /**
     * Reads the _display_name column of the first row. No row, a null cursor or any Exception
     * yields an empty string.
     */
    @NotNull
    public static final String getFilenameFromContentUri(@NotNull Context context, @NotNull Uri uri) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getFilenameFromContentUri");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String displayName = CursorUtilsKt.getStringValue(cursor, "_display_name");
                cursor.close();
                return displayName;
            }
            if (cursor != null) {
                cursor.close();
            }
            return "";
        } catch (Exception ignored) {
            if (cursor != null) {
                cursor.close();
            }
            return "";
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
    }

    /**
     * Prefers the type derived from the path; only an empty result falls back to
     * getMimeTypeFromUri on newUri.
     */
    @NotNull
    public static final String getUriMimeType(@NotNull Context context, @NotNull String path, @NotNull Uri newUri) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getUriMimeType");
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(newUri, "newUri");
        String mimeType = FileNamesKt.getMimeType(path);
        return mimeType.length() == 0 ? getMimeTypeFromUri(context, newUri) : mimeType;
    }


    /**
     * For file URIs the name is the last part of the whole URI string. Otherwise the provider's
     * display name is used, then the URI's last path segment, then an empty string.
     */
    @NotNull
    public static final String getFilenameFromUri(@NotNull Context context, @NotNull Uri uri) {
        String name;
        Intrinsics.checkParameterIsNotNull(context, "$this$getFilenameFromUri");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        if (Intrinsics.areEqual(uri.getScheme(), "file")) {
            name = new File(uri.toString()).getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "File(uri.toString()).name");
        } else {
            String filenameFromContentUri = getFilenameFromContentUri(context, uri);
            String fallback = "";
            if (filenameFromContentUri == null) {
                filenameFromContentUri = fallback;
            }
            if (filenameFromContentUri.length() == 0) {
                String lastPathSegment = uri.getLastPathSegment();
                if (lastPathSegment != null) {
                    fallback = lastPathSegment;
                }
                name = fallback;
            } else {
                name = filenameFromContentUri;
            }
        }
        return name;
    }

    /**
     * Tries the path-based type first and asks the ContentResolver only when that is empty. A null
     * answer or an IllegalStateException leaves the empty string, and a URI without a path throws
     * a NullPointerException.
     */
    public static final String getMimeTypeFromUri(@NotNull Context context, @NotNull Uri uri) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getMimeTypeFromUri");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        String path = uri.getPath();
        if (path != null) {
            Intrinsics.checkExpressionValueIsNotNull(path, "uri.path!!");
            String mimeType = FileNamesKt.getMimeType(path);
            if (mimeType.length() == 0) {
                try {
                    String type = context.getContentResolver().getType(uri);
                    if (type != null) {
                        return type;
                    }
                    return mimeType;
                } catch (IllegalStateException ignored) {
                    return mimeType;
                }
            }
            return mimeType;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
