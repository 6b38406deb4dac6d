// Stand-in for sardine-android (Sardine): the WebDAV operations the app calls; failures are IOExceptions (SardineException for HTTP errors).
package com.thegrizzlylabs.sardineandroid;

import java.io.InputStream;
import java.util.List;

/**
 * No method declares IOException here, unlike sardine-android, though the implementation throws
 * one.
 */
public interface Sardine {

    /** PROPFIND with depth 1: the resource at url and its direct children. */
    List<DavResource> list(String url);

    /** PROPFIND with the given depth (0: the resource itself only). */
    List<DavResource> list(String url, int depth);

    InputStream get(String url);

    void put(String url, byte[] data);

    void delete(String url);

    void createDirectory(String url);

    void move(String sourceUrl, String destinationUrl);
}
