/*
 * Describes one stored file or directory entry through the values under twelve JSON keys. These
 * cover identity (fs_id, path, server_filename), type flags (isdir, category, real_category),
 * size, and local and server timestamps. Every field is a boxed number or a String, so a getter
 * returns null for any value never set, and callers must check before unboxing. The class has no
 * behaviour beyond paired getters and setters.
 */
package io.zalmedor.cloudstorage.baidu.data;

import E2.JsonField;

public class FileInfo {

    @JsonField("category") private Integer category;
    @JsonField("fs_id") private Long fsId;
    /**
     * isdir is an Integer flag rather than a boolean, so compare it numerically and guard against
     * null.
     */
    @JsonField("isdir") private Integer isdir;
    /**
     * Timestamps are stored as given in Longs; no unit conversion happens in this class.
     */
    @JsonField("local_ctime") private Long localCtime;
    @JsonField("local_mtime") private Long localMtime;
    @JsonField("path") private String path;
    /**
     * realCategory is a String while category is an Integer, so the two cannot be compared
     * directly.
     */
    @JsonField("real_category") private String realCategory;
    @JsonField("server_atime") private Long serverAtime;
    @JsonField("server_ctime") private Long serverCtime;
    @JsonField("server_filename") private String serverFilename;
    @JsonField("server_mtime") private Long serverMtime;
    /**
     * Assigning getSize() to a primitive long unboxes it and throws NullPointerException if size
     * was never set.
     */
    @JsonField("size") private Long size;

    public Integer getCategory() {
        return category;
    }

    public Long getFsId() {
        return fsId;
    }

    public Integer getIsdir() {
        return isdir;
    }

    public Long getLocalCtime() {
        return localCtime;
    }

    public Long getLocalMtime() {
        return localMtime;
    }

    public String getPath() {
        return path;
    }

    public String getRealCategory() {
        return realCategory;
    }

    public Long getServerAtime() {
        return serverAtime;
    }

    public Long getServerCtime() {
        return serverCtime;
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

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setFsId(Long fsId) {
        this.fsId = fsId;
    }

    public void setIsdir(Integer isdir) {
        this.isdir = isdir;
    }

    public void setLocalCtime(Long localCtime) {
        this.localCtime = localCtime;
    }

    public void setLocalMtime(Long localMtime) {
        this.localMtime = localMtime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRealCategory(String realCategory) {
        this.realCategory = realCategory;
    }

    public void setServerAtime(Long serverAtime) {
        this.serverAtime = serverAtime;
    }

    public void setServerCtime(Long serverCtime) {
        this.serverCtime = serverCtime;
    }

    public void setServerFilename(String serverFilename) {
        this.serverFilename = serverFilename;
    }

    public void setServerMtime(Long serverMtime) {
        this.serverMtime = serverMtime;
    }

    public void setSize(Long size) {
        this.size = size;
    }
}
