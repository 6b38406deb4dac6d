/*
 * Holds one file or folder entry returned by the storage layer and lets Android pass it between
 * components as a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, and CREATOR is how Android rebuilds instances.
 */
package app.cloud.storage;

import android.os.Parcel;
import android.os.Parcelable;

public class FileItem implements Parcelable {

    /**
     * All fields are boxed, so any may be null; writeValue and readValue carry a null across.
     */
    public String path;
    public String name;
    public Long size;
    public Boolean folder;
    public Long lastModified;

    public FileItem(String path, String name, Long size, Boolean folder, Long lastModified) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.folder = folder;
        this.lastModified = lastModified;
    }

    /**
     * Reads in the order writeToParcel writes (path, name, size, folder, lastModified); changing
     * one side without the other mixes the fields up.
     */
    public FileItem(Parcel parcel) {
        path = parcel.readString();
        name = parcel.readString();
        size = (Long) parcel.readValue(Long.class.getClassLoader());
        folder = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        lastModified = (Long) parcel.readValue(Long.class.getClassLoader());
    }

    public Boolean isFolder() {
        return folder;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Long getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(path);
        parcel.writeString(name);
        parcel.writeValue(size);
        parcel.writeValue(folder);
        parcel.writeValue(lastModified);
    }

    /**
     * Required by Android to recreate FileItem instances and arrays from a Parcel.
     */
    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel parcel) {
            return new FileItem(parcel);
        }

        @Override
        public FileItem[] newArray(int i) {
            return new FileItem[i];
        }
    };
}
