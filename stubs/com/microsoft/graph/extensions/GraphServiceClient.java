// Stand-in for Microsoft Graph SDK (GraphServiceClient): no OneDrive service on this machine, so every request sent fails with a ClientException.
package com.microsoft.graph.extensions;

import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.GraphErrorCodes;
import com.microsoft.graph.core.IClientConfig;
import com.microsoft.graph.options.Option;

import java.io.InputStream;
import java.util.List;

public class GraphServiceClient implements IGraphServiceClient {

    private static final String ROOT_URL = "https://graph.microsoft.com/v1.0/me/drive/root";

    static ClientException unavailable(String method, String url) {
        return new ClientException("no OneDrive service on this machine (" + method + " " + url + ")",
                null, GraphErrorCodes.GeneralException);
    }

    @Override
    public Me getMe() {
        return new Me() {
            @Override
            public Drive getDrive() {
                return new Drive() {
                    @Override
                    public IDriveItemRequestBuilder getRoot() {
                        return new DriveItemRequestBuilder(ROOT_URL);
                    }
                };
            }
        };
    }

    public static class Builder {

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
                    throw unavailable("GET", url);
                }

                @Override
                public DriveItem patch(DriveItem item) {
                    throw unavailable("PATCH", url);
                }

                @Override
                public void delete() {
                    throw unavailable("DELETE", url);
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
                            throw unavailable("POST", sessionUrl);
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
                    throw unavailable("GET", contentUrl);
                }

                @Override
                public DriveItem put(byte[] content) {
                    throw unavailable("PUT", contentUrl);
                }
            };
            return new ContentRequestBuilder() {
                @Override
                public ContentRequest buildRequest() {
                    return request;
                }

                @Override
                public ContentRequest buildRequest(List<? extends Option> options) {
                    return request;
                }
            };
        }
    }
}
