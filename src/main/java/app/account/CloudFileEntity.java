/*
 * Describes one remote file or folder: id, name, remote path and parent path, an optional local
 * cached path, size, folder flag, modification time, owning account and an optional JSON attribute
 * string. All fields except attrs are final, so changes are made by building copies, either from
 * explicit values or with the static copy whose bit mask picks which fields to keep. Instances can
 * cross an Android Parcel, and writeToParcel and the Parcel constructor must use the same field
 * order. equals and hashCode compare all ten fields.
 */
package app.account;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CloudFileEntity implements Parcelable {

    /**
     * Nullable; the eight-argument constructor always leaves it null.
     */
    public final Long id;

    public final String name;

    public final String path;

    public final String parentPath;

    /**
     * Nullable; when set, it holds where a copy of the file lives on the device.
     */
    public final String localPath;

    public final long size;

    public final boolean folder;

    public final long modifiedAt;

    public final long accountId;

    /**
     * JSON object text or null; it is not final, so it can be reassigned after construction
     * without the parse check below.
     */
    public String attrs;

    public CloudFileEntity(@NonNull final Parcel source) {
        // Reads in exactly the order writeToParcel writes; readValue lets a null id survive, and
        // the three path strings must be non-null or readNonNullString throws.
        this((Long) source.readValue(long.class.getClassLoader()),
                readNonNullString(source),
                readNonNullString(source),
                readNonNullString(source),
                source.readString(),
                source.readLong(),
                1 == source.readInt(),
                source.readLong(),
                source.readLong(),
                source.readString());
    }

    public CloudFileEntity(final Long id, @NonNull final String name,
                           @NonNull final String path,
                           @NonNull final String parentPath,
                           final String localPath,
                           final long size,
                           final boolean folder,
                           final long modifiedAt,
                           final long accountId,
                           final String attrs) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(parentPath, "parentPath");
        this.id = id;
        this.name = name;
        this.path = path;
        this.parentPath = parentPath;
        this.localPath = localPath;
        this.size = size;
        this.folder = folder;
        this.modifiedAt = modifiedAt;
        this.accountId = accountId;
        this.attrs = attrs;
        // A non-null attrs must parse as a JSON object: malformed text throws from JsonParser, and
        // valid JSON that is not an object, such as "[1]", throws from getAsJsonObject. The parsed
        // result is not kept.
        if (attrs == null) {
            new JsonObject();
        } else {
            JsonElement parsed = new JsonParser().parse(this.attrs);
            Intrinsics.checkExpressionValueIsNotNull(parsed, "JsonParser().parse(attrs)");
            parsed.getAsJsonObject();
        }
    }

    /**
     * Only bit 512 of mask is read, and it forces attrs to null; the marker is ignored.
     */
    public CloudFileEntity(
            final Long id,
            @NonNull final String name,
            @NonNull final String path,
            @NonNull final String parentPath,
            final String localPath,
            final long size,
            final boolean folder,
            final long modifiedAt,
            final long accountId,
            final String attrs,
            final int mask,
            final DefaultConstructorMarker marker) {
        this(id, name, path, parentPath, localPath, size, folder, modifiedAt, accountId,
                (mask & 512) != 0 ? null : attrs);
    }

    /**
     * Used for entities that are new on this side: id and attrs both start as null.
     */
    public CloudFileEntity(@NonNull final String name,
                           @NonNull final String path,
                           @NonNull final String parentPath,
                           final String localPath,
                           final long size,
                           final boolean folder,
                           final long modifiedAt,
                           final long accountId) {
        this(null, name, path, parentPath, localPath, size, folder, modifiedAt, accountId, null, 512, null);
    }

    /**
     * Builds purely from the arguments, ignoring this instance's fields, and reruns the attrs
     * check through the main constructor.
     */
    @NonNull
    public final CloudFileEntity copy(
            @Nullable final Long id,
            @NonNull final String name,
            @NonNull final String path,
            @NonNull final String parentPath,
            @Nullable final String localPath,
            final long size,
            final boolean folder,
            final long modifiedAt,
            final long accountId,
            @Nullable final String attrs) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(parentPath, "parentPath");
        return new CloudFileEntity(id, name, path, parentPath, localPath, size, folder, modifiedAt, accountId, attrs);
    }

    // Each field whose bit is set in flag keeps the value of fileEntity.
    public static CloudFileEntity copy(CloudFileEntity fileEntity, Long id, String name, String path, String parentPath,
                                       String localPath, long size, boolean folder, long modifiedAt, long accountId,
                                       String attrs, int flag, Object object) {
        // Bits: 1 id, 2 name, 4 path, 8 parentPath, 16 localPath, 32 size, 64 folder, 128
        // modifiedAt, 256 accountId, 512 attrs. Example: flag 1007 sets every bit but 16, so only
        // localPath comes from the argument. A null name, path or parentPath argument needs its
        // bit set, or the instance copy throws.
        return fileEntity.copy((flag & 1) != 0 ? fileEntity.id : id,
                (flag & 2) != 0 ? fileEntity.name : name,
                (flag & 4) != 0 ? fileEntity.path : path,
                (flag & 8) != 0 ? fileEntity.parentPath : parentPath,
                (flag & 16) != 0 ? fileEntity.localPath : localPath,
                (flag & 32) != 0 ? fileEntity.size : size,
                (flag & 64) != 0 ? fileEntity.folder : folder,
                (flag & 128) != 0 ? fileEntity.modifiedAt : modifiedAt,
                (flag & 256) != 0 ? fileEntity.accountId : accountId,
                (flag & 512) != 0 ? fileEntity.attrs : attrs);
    }

    @Nullable
    public final Long getId() {
        return this.id;
    }

    @NonNull
    public final String getName() {
        return this.name;
    }

    @NonNull
    public final String getPath() {
        return this.path;
    }

    @NonNull
    public final String getParentPath() {
        return this.parentPath;
    }

    @Nullable
    public final String getLocalPath() {
        return this.localPath;
    }

    public final long getSize() {
        return this.size;
    }

    public final boolean isFolder() {
        return this.folder;
    }

    public final long getModifiedAt() {
        return this.modifiedAt;
    }

    public final long getAccountId() {
        return this.accountId;
    }

    @Nullable
    public final String getAttrs() {
        return this.attrs;
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        // Same instance short-cuts to true; otherwise all ten fields must match, and
        // Intrinsics.areEqual treats two nulls as equal.
        if (this != obj) {
            if (obj instanceof CloudFileEntity) {
                CloudFileEntity other = (CloudFileEntity) obj;
                if (Intrinsics.areEqual(this.id, other.id)
                        && Intrinsics.areEqual(this.name, other.name)
                        && Intrinsics.areEqual(this.path, other.path)
                        && Intrinsics.areEqual(this.parentPath, other.parentPath)
                        && Intrinsics.areEqual(this.localPath, other.localPath)
                        && this.size == other.size
                        && this.folder == other.folder
                        && this.modifiedAt == other.modifiedAt
                        && this.accountId == other.accountId
                        && Intrinsics.areEqual(this.attrs, other.attrs)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Long id = this.id;
        // The usual 31-multiplier fold over the same fields equals compares, in declaration order,
        // so equal entities hash alike; a null reference field contributes 0.
        int result = (id != null ? id.hashCode() : 0) * 31;
        String name = this.name;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        String path = this.path;
        result = (result + (path != null ? path.hashCode() : 0)) * 31;
        String parentPath = this.parentPath;
        result = (result + (parentPath != null ? parentPath.hashCode() : 0)) * 31;
        String localPath = this.localPath;
        // Folds in localPath and then the hash of size in one step.
        result = ((result + (localPath != null ? localPath.hashCode() : 0)) * 31 + Long.hashCode(this.size)) * 31;
        int folder = this.folder ? 1 : 0;
        // Folder counts as 1 or 0, followed by modifiedAt and accountId.
        result = (((result + folder) * 31 + Long.hashCode(this.modifiedAt)) * 31
                + Long.hashCode(this.accountId)) * 31;
        String attrs = this.attrs;
        return result + (attrs != null ? attrs.hashCode() : 0);
    }

    @NonNull
    @Override
    public String toString() {
        return "CloudFileEntity(id=" + this.id + ", name=" + this.name + ", path=" + this.path + ", parentPath=" + this.parentPath + ", localPath=" + this.localPath + ", size=" + this.size + ", folder=" + this.folder + ", modifiedAt=" + this.modifiedAt + ", accountId=" + this.accountId + ", attrs=" + this.attrs + ")";
    }

    /**
     * A null string in the parcel throws a NullPointerException instead of being passed to the
     * non-null constructor parameters.
     */
    private static String readNonNullString(Parcel source) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        String value = source.readString();
        if (value == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(value, "source.readString()!!");
        return value;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        // writeValue stores a type marker with the value, so a null id is written and read back as
        // null.
        dest.writeValue(id);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.parentPath);
        dest.writeString(this.localPath);
        dest.writeLong(this.size);
        // Folder goes out as 1 or 0; the reader treats only 1 as true.
        dest.writeInt((this.folder) ? 1 : 0);
        dest.writeLong(this.modifiedAt);
        dest.writeLong(this.accountId);
        dest.writeString(this.attrs);
    }

    public static final class Defaults {

        public Defaults() {
        }

        public Defaults(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Defaults(null);
    }

    /**
     * Android looks up this CREATOR field to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<CloudFileEntity> CREATOR = (Creator) (new Creator() {
        public CloudFileEntity createFromParcel(@NonNull Parcel source) {
            Intrinsics.checkParameterIsNotNull(source, "source");
            return new CloudFileEntity(source);
        }

        @Override
        public CloudFileEntity[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new CloudFileEntity[size];
        }
    });
}
