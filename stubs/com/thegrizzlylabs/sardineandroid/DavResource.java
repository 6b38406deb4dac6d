// Stand-in for sardine-android (DavResource): one entry of a PROPFIND answer.
package com.thegrizzlylabs.sardineandroid;

import java.net.URI;
import java.util.Date;

public class DavResource {

    private final URI href;
    private final String displayName;
    private final Long contentLength;
    private final Date modified;
    private final boolean directory;

    public DavResource(URI href, String displayName, Long contentLength, Date modified, boolean directory) {
        this.href = href;
        this.displayName = displayName;
        this.contentLength = contentLength;
        this.modified = modified;
        this.directory = directory;
    }

    public URI getHref() {
        return href;
    }

    /** The decoded path of the href. */
    public String getPath() {
        return href.getPath();
    }

    /** The displayname property; null when the server sent none. */
    public String getDisplayName() {
        return displayName;
    }

    /** Size in bytes; -1 when unknown (folders). */
    public Long getContentLength() {
        return contentLength;
    }

    public Date getModified() {
        return modified;
    }

    public Boolean isDirectory() {
        return directory;
    }

    @Override
    public String toString() {
        return getPath();
    }
}
