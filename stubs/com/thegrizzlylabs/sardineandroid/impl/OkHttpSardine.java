// Stand-in for sardine-android (OkHttpSardine): a small WebDAV client on OkHttp (PROPFIND, GET, PUT, DELETE, MKCOL, MOVE).
package com.thegrizzlylabs.sardineandroid.impl;

import com.thegrizzlylabs.sardineandroid.DavResource;
import com.thegrizzlylabs.sardineandroid.Sardine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends each WebDAV request through the given OkHttp client, turns any non-2xx answer into a
 * SardineException, and parses the PROPFIND multistatus XML into DavResources. Unlike
 * sardine-android, whose operations declare IOException, these methods declare none. Network,
 * parse and HTTP failures are still thrown as IOException, but unchecked, through sneakyThrow.
 */
public class OkHttpSardine implements Sardine {

    private static final String DAV = "DAV:";
    private static final String PROPFIND_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<d:propfind xmlns:d=\"DAV:\"><d:prop><d:displayname/><d:resourcetype/>"
            + "<d:getcontentlength/><d:getlastmodified/></d:prop></d:propfind>";

    private final OkHttpClient client;

    public OkHttpSardine(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public List<DavResource> list(String url) {
        return list(url, 1);
    }

    @Override
    public List<DavResource> list(String url, int depth) {
        Request request = new Request.Builder()
                .url(url)
                .header("Depth", depth < 0 ? "infinity" : String.valueOf(depth))
                .method("PROPFIND", RequestBody.create(PROPFIND_BODY, MediaType.parse("text/xml; charset=utf-8")))
                .build();
        try (Response response = execute(request)) {
            ResponseBody body = response.body();
            return parseMultistatus(body != null ? body.byteStream() : null, request.url());
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public InputStream get(String url) {
        Response response = execute(new Request.Builder().url(url).get().build());
        // The caller owns the stream; closing it releases the connection.
        return response.body().byteStream();
    }

    @Override
    public void put(String url, byte[] data) {
        execute(new Request.Builder().url(url).put(RequestBody.create(data, null)).build()).close();
    }

    @Override
    public void delete(String url) {
        execute(new Request.Builder().url(url).delete().build()).close();
    }

    @Override
    public void createDirectory(String url) {
        execute(new Request.Builder().url(url).method("MKCOL", null).build()).close();
    }

    @Override
    public void move(String sourceUrl, String destinationUrl) {
        execute(new Request.Builder()
                .url(sourceUrl)
                .header("Destination", destinationUrl)
                .header("Overwrite", "F")
                .method("MOVE", null)
                .build()).close();
    }

    private Response execute(Request request) {
        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new SardineException(request.method() + " " + request.url() + " failed",
                        response.code(), response.message());
            }
            return response;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private List<DavResource> parseMultistatus(InputStream stream, HttpUrl base) throws IOException {
        List<DavResource> resources = new ArrayList<>();
        if (stream == null) {
            return resources;
        }
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(stream);
        } catch (Exception e) {
            throw new IOException("Invalid PROPFIND answer from " + base, e);
        }
        NodeList responses = document.getElementsByTagNameNS(DAV, "response");
        for (int i = 0; i < responses.getLength(); i++) {
            Element response = (Element) responses.item(i);
            String href = text(response, "href");
            if (href == null) {
                continue;
            }
            HttpUrl resolved = base.resolve(href);
            URI uri = resolved != null ? resolved.uri() : URI.create(href);
            String length = text(response, "getcontentlength");
            Date modified = parseDate(text(response, "getlastmodified"));
            boolean directory = response.getElementsByTagNameNS(DAV, "collection").getLength() > 0;
            Long contentLength = -1L;
            if (length != null && length.length() > 0) {
                try {
                    contentLength = Long.parseLong(length.trim());
                } catch (NumberFormatException ignored) {
                    contentLength = -1L;
                }
            }
            resources.add(new DavResource(uri, text(response, "displayname"), contentLength, modified, directory));
        }
        return resources;
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagNameNS(DAV, name);
        if (nodes.getLength() == 0) {
            return null;
        }
        Node node = nodes.item(0);
        return node.getTextContent();
    }

    private static Date parseDate(String value) {
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value.trim());
        } catch (Exception e) {
            return null;
        }
    }

    // rethrows a checked exception unchanged without declaring it, as the interface declares none
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
