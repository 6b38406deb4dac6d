/*
 * Holds a reply listing media entries: the status fields errno and errmsg, a request id, a list of
 * ListDTO entries and a names object. Each ListDTO describes one file by id, path, filename, md5,
 * category, directory flag and a dlink string. It also holds a nested thumbs object with an icon
 * string. NamesDTO declares no fields, so it can hold nothing from names beyond whether the object
 * is present.
 */
package io.zalmedor.cloudstorage.baidu.data;

import E2.JsonField;

import java.util.List;

public class MultiMediaResponse {

    @JsonField("errmsg") private String errmsg;
    /**
     * Boxed Integer, null until set, unlike the int errno of UploadResponse and UserInfo.
     */
    @JsonField("errno") private Integer errno;
    @JsonField("list") private List<ListDTO> list;
    @JsonField("names") private NamesDTO names;
    /**
     * requestId is a String here, but a Long in PreCreateResponse and DeleteResponse and a long in
     * FileInfoList, so ids from different replies need conversion before comparison.
     */
    @JsonField("request_id") private String requestId;


    public String getErrmsg() {
        return errmsg;
    }

    public Integer getErrno() {
        return errno;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public NamesDTO getNames() {
        return names;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrno(Integer errno) {
        this.errno = errno;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public void setNames(NamesDTO names) {
        this.names = names;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Empty type: a names value is either an instance or null, and no contents are readable from
     * it.
     */
    public static class NamesDTO {
    }

    /**
     * One media entry. Its name key is filename, whereas FileInfo uses server_filename.
     */
    public static class ListDTO {

        @JsonField("category") private Integer category;
        /**
         * dlink is kept as an opaque String; nothing in this class fetches or validates it.
         */
        @JsonField("dlink") private String dlink;
        @JsonField("filename") private String filename;
        @JsonField("fs_id") private Long fsId;
        @JsonField("isdir") private Integer isdir;
        @JsonField("md5") private String md5;
        @JsonField("path") private String path;
        /**
         * The icon sits one level deeper, so reading it needs null checks on both the entry and
         * getThumbs().
         */
        @JsonField("thumbs") private ThumbsDTO thumbs;

        public Integer getCategory() {
            return category;
        }

        public String getDlink() {
            return dlink;
        }

        public String getFilename() {
            return filename;
        }

        public Long getFsId() {
            return fsId;
        }

        public Integer getIsdir() {
            return isdir;
        }

        public String getMd5() {
            return md5;
        }

        public String getPath() {
            return path;
        }

        public ThumbsDTO getThumbs() {
            return thumbs;
        }

        public void setCategory(Integer category) {
            this.category = category;
        }

        public void setDlink(String dlink) {
            this.dlink = dlink;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setFsId(Long fsId) {
            this.fsId = fsId;
        }

        public void setIsdir(Integer isdir) {
            this.isdir = isdir;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setThumbs(ThumbsDTO thumbs) {
            this.thumbs = thumbs;
        }

        public static class ThumbsDTO {

            @JsonField("icon") private String icon;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
