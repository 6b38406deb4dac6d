// Stand-in for Microsoft Graph SDK (GraphServiceClient): the drive-item requests sent over HTTP to the Graph URL; the system property onedrive.graph.url points it at a local replacement (stubs/onedrive).
package com.microsoft.graph.extensions;

import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.GraphErrorCodes;
import com.microsoft.graph.core.IClientConfig;
import com.microsoft.graph.options.Option;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import java.util.List;

public class GraphServiceClient implements IGraphServiceClient {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json");

    /** Sends one request; an HTTP error answer becomes a ClientException. */
    static byte[] send(String method, String url, RequestBody body) {
        try (Response response = HTTP.newCall(new Request.Builder().url(url).method(method, body).build()).execute()) {
            byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
            if (!response.isSuccessful()) {
                throw new ClientException(method + " " + url + " failed: " + response.code() + " "
                        + new String(bytes, StandardCharsets.UTF_8), null, GraphErrorCodes.GeneralException);
            }
            return bytes;
        } catch (IOException e) {
            throw new ClientException(method + " " + url + " failed", e, GraphErrorCodes.GeneralException);
        }
    }

    static JsonObject sendJson(String method, String url, JsonObject body) {
        byte[] bytes = send(method, url, body == null ? null : RequestBody.create(body.toString(), JSON));
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static DriveItem item(JsonObject json) {
        DriveItem item = new DriveItem();
        item.name = json.get("name").getAsString();
        // A missing size gives 0 here; the SDK leaves size null.
        item.size = json.has("size") ? json.get("size").getAsLong() : 0L;
        item.folder = json.has("folder") ? new Folder() : null;
        if (json.has("parentReference")) {
            item.parentReference = new ItemReference();
            item.parentReference.path = json.getAsJsonObject("parentReference").get("path").getAsString();
        }
        if (json.has("lastModifiedDateTime")) {
            try {
                SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                iso.setTimeZone(TimeZone.getTimeZone("UTC"));
                item.lastModifiedDateTime = Calendar.getInstance();
                item.lastModifiedDateTime.setTime(iso.parse(json.get("lastModifiedDateTime").getAsString()));
            } catch (ParseException e) {
                throw new ClientException("bad date", e, GraphErrorCodes.GeneralException);
            }
        }
        return item;
    }

    static JsonObject json(DriveItem item) {
        JsonObject json = new JsonObject();
        if (item.name != null) json.addProperty("name", item.name);
        if (item.folder != null) json.add("folder", new JsonObject());
        if (item.parentReference != null) {
            JsonObject parent = new JsonObject();
            parent.addProperty("path", item.parentReference.path);
            json.add("parentReference", parent);
        }
        return json;
    }

    @Override
    public Me getMe() {
        return new Me() {
            @Override
            public Drive getDrive() {
                return new Drive() {
                    @Override
                    public IDriveItemRequestBuilder getRoot() {
                        return new DriveItemRequestBuilder(
                                System.getProperty("onedrive.graph.url", "https://graph.microsoft.com/v1.0") + "/me/drive/root");
                    }
                };
            }
        };
    }

    public static class Builder {

        /**
         * The config is dropped, so no request is authenticated; the SDK has the config's provider
         * sign each request.
         */
        public Builder fromConfig(IClientConfig config) {
            return this;
        }

        public IGraphServiceClient buildClient() {
            return new GraphServiceClient();
        }
    }

    static final class DriveItemRequestBuilder implements IDriveItemRequestBuilder {

        private final String url;

        DriveItemRequestBuilder(String url) {
            this.url = url;
        }

        @Override
        public Request buildRequest() {
            return new Request() {
                @Override
                public DriveItem get() {
                    return item(sendJson("GET", url, null));
                }

                @Override
                public DriveItem patch(DriveItem item) {
                    return item(sendJson("PATCH", url, json(item)));
                }

                @Override
                public void delete() {
                    send("DELETE", url, null);
                }
            };
        }

        @Override
        public IDriveItemCollectionRequestBuilder getChildren() {
            return new DriveItemCollectionRequestBuilder(url + "/children", null, null);
        }

        @Override
        public IDriveItemRequestBuilder getItemWithPath(String path) {
            return new DriveItemRequestBuilder(url + ":/" + path + ":");
        }

        @Override
        public ContentRequestBuilder getContent() {
            return content(url + "/content");
        }

        @Override
        public UploadSessionRequestBuilder getCreateUploadSession(DriveItemUploadableProperties item) {
            final String sessionUrl = url + "/createUploadSession";
            return new UploadSessionRequestBuilder() {
                @Override
                public UploadSessionRequest buildRequest() {
                    return new UploadSessionRequest() {
                        @Override
                        public UploadSession post() {
                            // The local replacement serves no upload sessions (files of 4 MiB and more).
                            throw new ClientException("no upload sessions here (POST " + sessionUrl + ")",
                                    null, GraphErrorCodes.GeneralException);
                        }
                    };
                }
            };
        }

        @Override
        public ThumbnailSetRequestBuilder getThumbnails(final String id) {
            return new ThumbnailSetRequestBuilder() {
                @Override
                public ThumbnailRequestBuilder getThumbnailSize(final String size) {
                    return new ThumbnailRequestBuilder() {
                        @Override
                        public ContentRequestBuilder getContent() {
                            return content(url + "/thumbnails/" + id + "/" + size + "/content");
                        }
                    };
                }
            };
        }

        private static ContentRequestBuilder content(final String contentUrl) {
            final ContentRequest request = new ContentRequest() {
                @Override
                public InputStream get() {
                    return new ByteArrayInputStream(send("GET", contentUrl, null));
                }

                @Override
                public DriveItem put(byte[] content) {
                    return item(JsonParser.parseString(new String(send("PUT", contentUrl,
                            RequestBody.create(content, null)), StandardCharsets.UTF_8)).getAsJsonObject());
                }
            };
            return new ContentRequestBuilder() {
                @Override
                public ContentRequest buildRequest() {
                    return request;
                }

                @Override
                public ContentRequest buildRequest(final List<? extends Option> options) {
                    HttpUrl.Builder withQuery = HttpUrl.get(contentUrl).newBuilder();
                    // Every option becomes a query parameter here, a HeaderOption too; the SDK
                    // sends header options as headers.
                    for (Option option : options) withQuery.addQueryParameter(option.getName(), String.valueOf(option.getValue()));
                    final String url = withQuery.build().toString();
                    return new ContentRequest() {
                        @Override
                        public InputStream get() {
                            return new ByteArrayInputStream(send("GET", url, null));
                        }

                        @Override
                        public DriveItem put(byte[] content) {
                            return item(JsonParser.parseString(new String(send("PUT", url,
                                    RequestBody.create(content, null)), StandardCharsets.UTF_8)).getAsJsonObject());
                        }
                    };
                }
            };
        }
    }
}
