/*
 * Gson model for one item's metadata: server filename and path, server and local timestamps,
 * directory flag, id, categories and size. Boxed types leave absent fields null instead of zero.
 */
package app.cloud.model;

import com.google.gson.annotations.SerializedName;

public class FileMetadata {

    @SerializedName("server_filename") public String serverFilename;

    @SerializedName("path") public String path;

    @SerializedName("server_mtime") public Long serverMtime;

    @SerializedName("server_ctime") public Long serverCtime;

    @SerializedName("local_mtime") public Long localMtime;

    @SerializedName("local_ctime") public Long localCtime;

    @SerializedName("isdir") public Integer isDir;

    @SerializedName("fs_id") public Long fsId;

    @SerializedName("category") public Integer category;

    /**
     * Unlike category, which maps to an Integer, real_category is read as a String.
     */
    @SerializedName("real_category") public String realCategory;

    @SerializedName("server_atime") public Long serverAtime;

    @SerializedName("size") public Long size;

    public Long getFsId() {
        return fsId;
    }

    public Integer getIsDir() {
        return isDir;
    }

    public String getPath() {
        return path;
    }

    public String getServerFilename() {
        return serverFilename;
    }

    public Long getServerMtime() {
        return serverMtime;
    }

    public Long getSize() {
        return size;
    }
}
