/*
 * Gson model for a file listing reply: a request id, an error number and message, and a list of
 * entries. Each entry carries an id, a path, a name, a checksum, a directory flag held as an
 * integer, a category, a download link and a thumbnail icon string.
 */
package app.cloud.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileListResponse {
    @SerializedName("request_id")
    public String requestId;
    /**
     * Boxed, so it stays null when the reply has no errno.
     */
    @SerializedName("errno")
    public Integer errorCode;
    @SerializedName("errmsg")
    public String errorMessage;
    @SerializedName("names")
    public Names names;
    @SerializedName("list")
    public List<FileEntry> entries;

    public List<FileEntry> getEntries() {
        return entries;
    }

    /**
     * Has no fields, so Gson skips whatever the "names" object contains.
     */
    public static class Names {
    }

    public static class FileEntry {
        @SerializedName("fs_id")
        public Long fsId;
        @SerializedName("path")
        public String path;
        @SerializedName("filename")
        public String fileName;
        @SerializedName("md5")
        public String md5;
        @SerializedName("isdir")
        public Integer isDir;
        @SerializedName("category")
        public Integer category;
        @SerializedName("dlink")
        public String downloadLink;
        @SerializedName("thumbs")
        public Thumbnails thumbnails;

        public String getDownloadLink() {
            return downloadLink;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        public static class Thumbnails {
            @SerializedName("icon") public String icon;

            public String getIcon() {
                return icon;
            }
        }
    }
}
