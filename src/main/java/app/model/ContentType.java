/*
 * Names the screens that log content views. ContentViewLogger is built with one of them and prints
 * its label as the content type, so LOCAL_PHOTOS prints as "Local photos".
 */
package app.model;

public enum ContentType {
    MAIN("Main"),
    LOCAL_ALBUMS("Local albums"),
    LOCAL_PHOTOS("Local photos"),
    LOCAL_ALL_PHOTOS("Local all photos"),
    LOCAL_PHOTO_VIEW("Local photo view"),
    WEBDAV_EXPLORER("WebDav explorer"),
    WEBDAV_PHOTO_VIEW("WebDav photo view"),
    ONEDRIVE_EXPLORER("OneDrive explorer"),
    ONEDRIVE_PHOTO_VIEW("OneDrive photo view"),
    BAIDU_EXPLORER("Baidu explorer"),
    BAIDU_PHOTO_VIEW("Baidu photo view"),
    SETTINGS("Settings"),
    PARSER("Parser");

    public final String label;

    ContentType(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
