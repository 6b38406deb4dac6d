/*
 * Parcelable record of a recycled file: source and target paths, display name, size, two
 * timestamps and an optional id. writeToParcel and the Parcel constructor must keep the same field
 * order, and CREATOR lets Android rebuild instances from that stream. equals, hashCode and
 * toString cover the seven constructor fields only.
 */
package app.account;

import android.os.Parcel;
import android.os.Parcelable;

import app.activity2.FileNamesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RecycledFileEntity implements Parcelable {

    public final Long recordId;
    public final String sourcePath;
    public final String targetPath;
    public final String displayName;
    public final long size;
    public final long recycledDate;
    public final long modifiedDate;

    /**
     * The only mutable field. It is not written to the parcel and not part of equals or hashCode,
     * so a value set here is lost when the object passes through a Parcel.
     */
    public String restorePath;

    public RecycledFileEntity(Long recordId, String source, String target, String displayName,
                              long size, long recycledDate, long modifiedDate) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(target, "target");
        Intrinsics.checkParameterIsNotNull(displayName, "displayName");
        this.recordId = recordId;
        this.sourcePath = source;
        this.targetPath = target;
        this.displayName = displayName;
        this.size = size;
        this.recycledDate = recycledDate;
        this.modifiedDate = modifiedDate;
    }

    public RecycledFileEntity(String source, String target, String displayName,
                              long size, long recycledDate, long modifiedDate) {
        // Delegates with a null recordId, so the result is unequal to the same file described with
        // an id.
        this(null, source, target, displayName, size, recycledDate, modifiedDate);
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(target, "target");
        Intrinsics.checkParameterIsNotNull(displayName, "displayName");
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    public long getRecycledDate() {
        return recycledDate;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public String getRestorePath() {
        return restorePath;
    }

    public void setRestorePath(String restorePath) {
        this.restorePath = restorePath;
    }

    public void setRestored(boolean restored) {

    }

    /**
     * The answer comes solely from FileNamesKt.isVideoFast applied to sourcePath. No other field
     * in the record is consulted.
     */
    public boolean isSourceAvailable() {
        String name = sourcePath;
        return FileNamesKt.isVideoFast(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // writeValue records the value's type along with it, so a null id round-trips as null.
        parcel.writeValue(recordId);
        parcel.writeString(sourcePath);
        parcel.writeString(targetPath);
        parcel.writeString(displayName);
        parcel.writeLong(size);
        parcel.writeLong(recycledDate);
        parcel.writeLong(modifiedDate);
    }

    public RecycledFileEntity(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Anything read back that is not a Long, including null, becomes a null recordId.
        Object readValue = parcel.readValue(Long.TYPE.getClassLoader());
        Long recordId = (Long) (readValue instanceof Long ? readValue : null);
        String readString = parcel.readString();
        // Each of the three strings must be non-null. A null from the parcel throws a
        // NullPointerException instead of building a partial object.
        if (readString == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        Intrinsics.checkExpressionValueIsNotNull((Object) readString, "parcel.readString()!!");
        String readString2 = parcel.readString();
        if (readString2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) readString2, "parcel.readString()!!");
        String readString3 = parcel.readString();
        if (readString3 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) readString3, "parcel.readString()!!");

        this.recordId = recordId;
        this.sourcePath = readString;
        this.targetPath = readString2;
        this.displayName = readString3;
        // The three longs follow the strings in the order they were written, size first.
        this.size = parcel.readLong();
        this.recycledDate = parcel.readLong();
        this.modifiedDate = parcel.readLong();
    }

    public static final class Creator implements Parcelable.Creator<RecycledFileEntity> {

        public Creator() {

        }

        public Creator(DefaultConstructorMarker marker) {
            this();
        }

        public RecycledFileEntity createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new RecycledFileEntity(parcel);
        }

        public RecycledFileEntity[] newArray(int i) {
            return new RecycledFileEntity[i];
        }
    }

    /**
     * Android looks up this static field by name to recreate instances from a Parcel.
     */
    public static final Creator CREATOR = new Creator(null);

    /**
     * Returns true if this object is the same as the given object.
     *
     * @param other The object to compare to this instance.
     * @return True if the given object is a RecycledFileEntity and this object is the same;
     * false otherwise.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RecycledFileEntity)) return false;

        // The id and strings are compared null-tolerantly and the longs by value. restorePath is
        // not compared.
        return Intrinsics.areEqual(recordId, ((RecycledFileEntity) other).recordId) &&
                Intrinsics.areEqual(sourcePath, ((RecycledFileEntity) other).sourcePath) &&
                Intrinsics.areEqual(targetPath, ((RecycledFileEntity) other).targetPath) &&
                Intrinsics.areEqual(displayName, ((RecycledFileEntity) other).displayName) &&
                size == ((RecycledFileEntity) other).size &&
                recycledDate == ((RecycledFileEntity) other).recycledDate &&
                modifiedDate == ((RecycledFileEntity) other).modifiedDate;
    }

    public int hashCode() {
        int result = (recordId != null ? recordId.hashCode() : 0);
        result = 31 * result + (sourcePath != null ? sourcePath.hashCode() : 0);
        result = 31 * result + (targetPath != null ? targetPath.hashCode() : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        // Long.hashCode folds the upper and lower 32 bits together, so large timestamps still
        // affect the hash.
        result = 31 * result + Long.hashCode(size);
        result = 31 * result + Long.hashCode(recycledDate);
        result = 31 * result + Long.hashCode(modifiedDate);
        return result;
    }

    public String toString() {
        return "RecycledFileEntity(id=" + recordId + ", source=" + sourcePath + ", target=" + targetPath + ", displayName=" + displayName + ", size=" + size + ", recycledDate=" + recycledDate + ", modifiedDate=" + modifiedDate + ')';
    }
}
