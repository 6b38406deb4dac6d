/*
 * Implements the CloudStorage operations (listing, metadata lookup, thumbnail and download
 * streams, folder creation, chunked upload, delete and move) as HTTP calls to the Baidu Pan REST
 * API. Most operations fill a parameter map and pass it to request. request picks a request
 * builder by a method string and runs it on the shared OkHttpClient. It turns a non-success status
 * into PanApiException and a nonzero errno in the body into IOException, and otherwise returns the
 * body text, which is then parsed with the shared Gson. Each request the operations send carries
 * the access token as a query parameter. Upload runs in three phases: precreate, per-part upload,
 * then create.
 */
package app.cymevio.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.cloud.model.ChecksumResponse;
import app.cloud.model.ErrorResponse;
import app.cloud.model.FileListResponse;
import app.cloud.model.FileMetadata;
import app.cloud.model.FileMetadataListResponse;
import app.cloud.model.PrecreateResponse;

import app.cloud.storage.CloudStorage;
import app.cloud.storage.FileItem;
import app.cloud.storage.logging.Logger2;
import app.cloud.storage.logging.NoOpLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.SneakyThrows;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * {@link CloudStorage} backed by the Baidu Pan REST API.
 */
public class CymeVioClient implements CloudStorage {

    /**
     * Content type for bodies built by buildPostJsonRequest.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Never null, because the constructor substitutes a NoOpLogger, so upload can log debug text
     * without checks.
     */
    @NonNull
    public final Logger2 logger;
    /**
     * Shared by every call, including the streaming requests in getThumbnails and download.
     */
    public final OkHttpClient httpClient;
    public final Gson gson;
    /**
     * Sent as the access_token query parameter by buildUrl and by the thumbnail and download
     * stream requests.
     */
    @NonNull
    public final String accessToken;

    /**
     * Delegates with no logger, so debug output goes to a NoOpLogger.
     */
    public CymeVioClient(@NonNull String accessToken) {
        this(accessToken, null);
    }

    /**
     * Builds an OkHttpClient with default settings for this instance.
     */
    public CymeVioClient(@NonNull String accessToken, @Nullable Logger2 logger) {
        this(accessToken, new OkHttpClient.Builder().build(), logger);
    }

    /**
     * A null token or client fails here with NullPointerException rather than on the first
     * request.
     */
    public CymeVioClient(@NonNull String accessToken, @NonNull OkHttpClient httpClient, @Nullable Logger2 logger) {
        this.accessToken = Objects.requireNonNull(accessToken);
        this.httpClient = Objects.requireNonNull(httpClient);
        this.logger = logger != null ? logger : new NoOpLogger();
        this.gson = new Gson();
    }

    /**
     * isDir is true only when the flag equals exactly 1. The server mtime is multiplied by 1000L,
     * so 5 becomes 5000, and the long literal keeps the product in long arithmetic.
     */
    public final FileItem toFileEntry(FileMetadata metadata) {
        return new FileItem(metadata.getPath(),
                metadata.getServerFilename(),
                metadata.getSize(),
                metadata.getIsDir() == 1,
                metadata.getServerMtime() * 1000L);
    }

    @Override
    public List<FileItem> getChildren(@NonNull String dir) {
        // Sends a single list request; an empty item list yields an empty result.
        Map<String, Object> params = new HashMap<>();
        params.put("method", "list");
        params.put("dir", dir);
        params.put("order", "name");
        params.put("desc", "");

        // httpGet throws on a failed status or a nonzero errno, so the parse below only sees
        // successful bodies.
        String responseText = httpGet("https://pan.baidu.com/rest/2.0/xpan/file", params);
        FileMetadataListResponse response = gson.fromJson(responseText, FileMetadataListResponse.class);

        List<FileMetadata> metadataList = response.getItems();
        List<FileItem> fileItems = new ArrayList<>();

        for (FileMetadata metadata : metadataList) {
            fileItems.add(toFileEntry(metadata));
        }

        return fileItems;
    }

    @Override
    public FileItem getFile(@NonNull String path) {
        return toFileEntry(getFileMeta(path));
    }

    /**
     * Returns only the first metadata item; an empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public final FileMetadata getFileMeta(@NonNull String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "meta");
        params.put("path", path);

        String responseText = httpGet("https://pcs.baidu.com/rest/2.0/pcs/file", params);
        FileMetadataListResponse response = gson.fromJson(responseText, FileMetadataListResponse.class);

        List<FileMetadata> metadataList = response.getItems();
        return metadataList.get(0);
    }

    @Override
    @SneakyThrows
    public InputStream getThumbnails(@NonNull String path) throws PanApiException {
        // Makes three requests: a metadata lookup for the fs id, a filemetas query for the
        // thumbnail link, and a GET on that link. @SneakyThrows lets the checked IOException from
        // execute escape.
        FileMetadata metadata = getFileMeta(path);

        Map<String, Object> params = new HashMap<>();
        params.put("method", "filemetas");

        // fsids is sent as JSON array text holding one id, for example [123].
        JsonArray fsIds = new JsonArray();
        fsIds.add(metadata.getFsId());
        params.put("fsids", fsIds.toString());
        params.put("thumb", 1);

        String responseText = httpGet("https://pan.baidu.com/rest/2.0/xpan/multimedia", params);
        FileListResponse response = gson.fromJson(responseText, FileListResponse.class);

        List<FileListResponse.FileEntry> entries = response.getEntries();
        // Only the first entry is used.
        FileListResponse.FileEntry entry = entries.get(0);

        // HttpUrl.get throws IllegalArgumentException if the icon value is not an http or https
        // URL.
        HttpUrl.Builder urlBuilder = HttpUrl.get(entry.getThumbnails().getIcon()).newBuilder();
        urlBuilder.addQueryParameter("access_token", accessToken);
        HttpUrl url = urlBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        builder.addHeader("User-Agent", "pan.baidu.com");
        Request request = builder.build();

        // On success the body stays open and is handed to the caller, who must close the stream to
        // release the connection.
        Response response2 = httpClient.newCall(request).execute();
        if (!response2.isSuccessful()) {
            String responseText2 = response2.body().string();
            ErrorResponse errorResponse = gson.fromJson(responseText2, ErrorResponse.class);

            throw new PanApiException(response2.code(),
                    errorResponse.getErrorCode(),
                    errorResponse.getErrorMessage(),
                    errorResponse.getRequestId());
        }

        return response2.body().byteStream();
    }

    @Override
    @SneakyThrows
    public InputStream download(@NonNull String path) throws PanApiException {
        // Follows the same three-step flow as getThumbnails, but asks for dlink and streams the
        // file content.
        FileMetadata metadata = getFileMeta(path);

        Map<String, Object> params = new HashMap<>();
        params.put("method", "filemetas");

        JsonArray fsIds = new JsonArray();
        fsIds.add(metadata.getFsId());
        params.put("fsids", fsIds.toString());
        params.put("dlink", 1);

        String responseText = httpGet("https://pan.baidu.com/rest/2.0/xpan/multimedia", params);
        FileListResponse response = gson.fromJson(responseText, FileListResponse.class);

        List<FileListResponse.FileEntry> entries = response.getEntries();
        FileListResponse.FileEntry entry = entries.get(0);

        String downloadLink = entry.getDownloadLink();

        HttpUrl.Builder urlBuilder = HttpUrl.get(downloadLink).newBuilder();
        urlBuilder.addQueryParameter("access_token", accessToken);
        HttpUrl url = urlBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        builder.addHeader("User-Agent", "pan.baidu.com");
        Request request = builder.build();

        Response response2 = httpClient.newCall(request).execute();
        if (!response2.isSuccessful()) {
            String responseText2 = response2.body().string();
            ErrorResponse errorResponse = gson.fromJson(responseText2, ErrorResponse.class);

            throw new PanApiException(response2.code(),
                    errorResponse.getErrorCode(),
                    errorResponse.getErrorMessage(),
                    errorResponse.getRequestId());
        }

        return response2.body().byteStream();
    }

    @Override
    public void createFolder(@NonNull String dir) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "create");

        Map<String, Object> data = new HashMap<>();
        data.put("path", dir);
        data.put("size", "0");
        data.put("isdir", "1");
        data.put("rtype", 0);

        // request parses the response and throws on a failed status or a nonzero errno, so the
        // folder call fails loudly.
        request(buildUrl("https://pan.baidu.com/rest/2.0/xpan/file", params), "POST_TEXT", data);
    }

    @Override
    @SneakyThrows
    public void upload(@NonNull String path, @NonNull InputStream inputStream, long size, boolean overwrite) {
        // Reads the whole stream into memory before any network call. Each slice holds exactly the
        // bytes one read returned, which is at most 4 * 1024 * 1024 = 4194304 bytes and may be
        // fewer before the end.
        byte[] buffer = new byte[4 * 1024 * 1024];
        JsonArray blockList_ = new JsonArray();
        List<byte[]> sliceFiles = new ArrayList<>();

        while (true) {
            int bytesRead = inputStream.read(buffer);
            if (bytesRead == -1) {
                break;
            } else {
                // The buffer is reused by the next read, so both the hashed bytes and the stored
                // slice are fresh copies. Hashes stay in slice order.
                blockList_.add(Md5Utils.md5(Arrays.copyOfRange(buffer, 0, bytesRead)));
                sliceFiles.add(Arrays.copyOfRange(buffer, 0, bytesRead));
            }
        }

        // precreate a file
        Map<String, Object> params = new HashMap<>();
        params.put("path", path);
        // This is the caller-supplied size, not the number of bytes read.
        params.put("size", size);
        params.put("isdir", "0");
        params.put("autoinit", "1");
        // rtype 3 replaces an existing file; 0 fails on the conflict.
        params.put("rtype", overwrite ? "3" : "0");
        // Sent as JSON array text, for example ["hashA","hashB"] for two slices.
        params.put("block_list", blockList_.toString());

        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("method", "precreate");

        String createTaskUrl = buildUrl("https://pan.baidu.com/rest/2.0/xpan/file", urlParams);
        // The response supplies the upload id and the part indices to send.
        String responseText = request(createTaskUrl, "POST_TEXT", params);
        logger.logDebug("upload: precreate response " + responseText);

        PrecreateResponse response = gson.fromJson(responseText, PrecreateResponse.class);
        // Each entry is an index into sliceFiles.
        List<Integer> blockList = response.getBlockList();

        // An empty block list from precreate is treated as a request for every part. In the
        // single-slice case, such as a file of up to 4 MiB, that is part 0.
        if (blockList.isEmpty()) {
            // Fills the list with 0..n-1, so 3 slices give [0, 1, 2]. This needs the list from the
            // response to be mutable.
            for (int i = 0; i < sliceFiles.size(); i++) {
                blockList.add(i);
            }
        }

        // Only the counts are compared. For example, 3 slices with 2 requested parts throw
        // AssertionError before any part is sent.
        if (blockList.size() != sliceFiles.size()) {
            throw new AssertionError(
                    "upload: blockList size is " + blockList.size() + ", sliceFiles size is " + sliceFiles.size());
        }

        JsonArray blocks = new JsonArray();

        // Parts are sent one at a time, in the order the precreate response listed them.
        for (Integer partSeq : blockList) {
            logger.logDebug("upload: block " + partSeq);

            // upload a part of file
            Map<String, Object> params2 = new HashMap<>();
            params2.put("method", "upload");
            params2.put("type", "tmpfile");
            params2.put("path", path);
            params2.put("uploadid", response.getUploadId());
            params2.put("partseq", partSeq);

            // A part index outside the slice range throws IndexOutOfBoundsException.
            byte[] slice = sliceFiles.get(partSeq);

            MultipartBody.Builder body = new MultipartBody.Builder();
            body.setType(MultipartBody.FORM);
            // The path doubles as the filename of the single form field named file.
            body.addFormDataPart("file", path, RequestBody.create(slice, MediaType.get("multipart/form-data")));
            MultipartBody multipartBody = body.build();

            Request.Builder builder = new Request.Builder();
            // buildUrl adds the access token to params2 before the URL is used.
            builder.url(buildUrl("https://d.pcs.baidu.com/rest/2.0/pcs/superfile2", params2));
            builder.post(multipartBody);
            Request request = builder.build();

            Response response2 = httpClient.newCall(request).execute();

            // The body is read before the status check, so both success and error bodies are
            // logged.
            String responseText2 = response2.body().string();
            logger.logDebug("upload: upload response " + responseText2);

            if (!response2.isSuccessful()) {
                ErrorResponse errorResponse = gson.fromJson(responseText2, ErrorResponse.class);

                throw new PanApiException(response2.code(),
                        errorResponse.getErrorCode(),
                        errorResponse.getErrorMessage(),
                        errorResponse.getRequestId());
            }

            // The server's checksum for each part is collected in upload order, and the final
            // create sends these instead of the locally computed hashes.
            ChecksumResponse response3 = gson.fromJson(responseText2, ChecksumResponse.class);
            blocks.add(response3.getMd5());

            if (response3.getErrorCode() != 0) {
                throw new IOException("Failed to upload: errno " + response3.getErrorCode());
            }
        }

        // create a file
        Map<String, Object> params3 = new HashMap<>();
        params3.put("method", "create");

        Map<String, Object> params4 = new HashMap<>();
        params4.put("path", path);
        params4.put("size", size);
        params4.put("isdir", "0");
        params4.put("rtype", overwrite ? "3" : "0");
        // The same upload id ties the uploaded parts to this create call.
        params4.put("uploadid", response.getUploadId());
        params4.put("block_list", blocks.toString());

        String createTaskUrl2 = buildUrl("https://pan.baidu.com/rest/2.0/xpan/file", params3);
        request(createTaskUrl2, "POST_TEXT", params4);
    }

    /**
     * URLEncoder turns a space into '+'; the replace makes it %20, so "a b" becomes "a%20b". A
     * literal '+' is already encoded as %2B, so only spaces are changed. Every JVM supports UTF-8,
     * so the catch cannot run.
     */
    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void delete(@NonNull String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "filemanager");
        params.put("opera", "delete");

        Map<String, Object> data = new HashMap<>();
        data.put("async", 1);

        // filelist is JSON array text holding one path, for example ["/a/b"].
        JsonArray fileList = new JsonArray();
        fileList.add(path);

        data.put("filelist", fileList.toString());

        request(buildUrl("https://pan.baidu.com/rest/2.0/xpan/file", params), "POST_TEXT", data);
    }

    @Override
    public void move(@NonNull String path, @NonNull String target) {
        // Splits target at its last slash: "/docs/a.txt" gives dir "/docs" and name "a.txt", while
        // "/a.txt" gives dir "/". A target with no slash makes substring(0, -1) throw
        // StringIndexOutOfBoundsException.
        int pos = target.lastIndexOf('/');
        String dir = pos == 0 ? "/" : target.substring(0, pos);
        String newname = target.substring(pos + 1);

        Map<String, Object> params = new HashMap<>();
        params.put("method", "filemanager");
        params.put("opera", "move");

        Map<String, Object> data = new HashMap<>();
        data.put("async", 1);

        JsonArray fileList = new JsonArray();

        JsonObject job = new JsonObject();
        job.addProperty("path", path);
        job.addProperty("dest", dir);
        job.addProperty("newname", newname);
        job.addProperty("ondup", "fail");

        fileList.add(job);

        data.put("filelist", fileList.toString());

        request(buildUrl("https://pan.baidu.com/rest/2.0/xpan/file", params), "POST_TEXT", data);
    }

    public final String httpGet(String url, Map<String, Object> params) {
        return request(url, "GET", params);
    }

    /**
     * Only GET routes its url through buildUrl; the POST variants use url as given, so callers
     * pass an already built URL. An unknown method string throws IllegalArgumentException.
     */
    @SneakyThrows
    public final String request(String url, String method, Map<String, Object> params) {
        Request request;

        switch (method) {
            case "GET":
                request = buildGetRequest(url, params);
                break;
            case "POST_JSON":
                request = buildPostJsonRequest(url, params);
                break;
            case "POST_TEXT":
                request = buildPostTextRequest(url, params);
                break;
            default:
                throw new IllegalArgumentException("Invalid method: " + method);
        }

        // ResponseBody.string() reads the whole body and closes it, so this response needs no
        // explicit close.
        Response response = httpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            String responseText = Objects.requireNonNull(response.body()).string();
            ErrorResponse errorResponse = gson.fromJson(responseText, ErrorResponse.class);

            throw new PanApiException(response.code(),
                    errorResponse.getErrorCode(),
                    errorResponse.getErrorMessage(),
                    errorResponse.getRequestId());
        }

        String responseText = Objects.requireNonNull(response.body()).string();
        // An empty body parses to null and is returned unchanged. A body that is not a JSON object
        // makes Gson throw JsonSyntaxException.
        JsonObject json = gson.fromJson(responseText, JsonObject.class);
        // A missing errno or errno 0 counts as success.
        if (json != null && json.has("errno") && json.get("errno").getAsInt() != 0) {
            throw new IOException("Request failed: errno " + json.get("errno").getAsInt());
        }
        return responseText;
    }

    /**
     * The params map is modified: access_token is written into the caller's map. Keys and
     * URL-encoded values are appended in the map's iteration order.
     */
    public final String buildUrl(String url, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>(1);
        }

        params.put("access_token", accessToken); // overwrite user specified access_token

        StringBuilder str = new StringBuilder();
        final Set<String> keys = params.keySet();
        // Keys are appended raw and values URL-encoded, in HashMap order, which is unspecified.
        // For example, path "/a b" becomes path=%2Fa%20b.
        for (String key : keys) {
            str.append(key);
            str.append("=");
            final Object value = params.get(key);
            // A null value becomes an empty value, giving "key=".
            str.append(urlEncode(value == null ? "" : value.toString()));
            str.append("&");
        }

        String param = str.toString();
        // The map always holds at least access_token, so param is never empty and only a trailing
        // '&' is cut.
        if (param.endsWith("&")) {
            param = param.substring(0, param.length() - 1);
        }

        // System property baidu.url points the *.baidu.com hosts at a local Pan server.
        url = url.replaceFirst("^https://[a-z.]*baidu\\.com", System.getProperty("baidu.url", "$0"));
        // If the URL already has a query, the parameters are joined with '&'; otherwise they start
        // a new query with '?'.
        int pos = url.indexOf("?");
        url = pos > 0 ? url + "&" + param : url + "?" + param;
        return url;
    }

    public final Request buildGetRequest(String url, Map<String, Object> params) {
        url = buildUrl(url, params);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        builder.addHeader("User-Agent", "pan.baidu.com");

        return builder.build();
    }

    /**
     * Values are appended with toString and are not URL-encoded. An empty map gives an empty body,
     * because the trailing-'&' removal is guarded.
     */
    public final Request buildPostTextRequest(@NonNull String url, @Nullable Map<String, Object> params) {
        StringBuilder content = new StringBuilder();
        final Set<String> keys = params.keySet();
        for (String key : keys) {
            content.append(key);
            content.append("=");
            final Object value = params.get(key);
            content.append(value);
            content.append("&");
        }

        if (content.length() != 0) {
            content.deleteCharAt(content.length() - 1);
        }

        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody data = RequestBody.create(content.toString(), mediaType);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("POST", data);
        builder.addHeader("User-Agent", "pan.baidu.com");

        return builder.build();
    }

    public final Request buildPostJsonRequest(@NonNull String url, @Nullable Map<String, Object> params) {
        Objects.requireNonNull(url);
        if (params == null) {
            params = new HashMap<>();
        }

        // Gson serializes the map as one JSON object, and a null map becomes {}.
        RequestBody data = RequestBody.create(gson.toJson(params), MEDIA_TYPE_JSON);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("POST", data);
        builder.addHeader("User-Agent", "pan.baidu.com");

        return builder.build();
    }
}
