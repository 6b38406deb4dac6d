/*
 * Implements CloudStorage over the Microsoft Graph SDK for one MSAL account. Each operation passes
 * a path through resolveItem, which builds the client through initClient if needed, blocks until a
 * silent login finishes, and maps the path to a Graph item request builder. Paths take the form
 * "/drive/root:/dir/name", and toFileItem rebuilds this form from each item's decoded parent
 * reference, so returned FileItem paths can be passed back in. Uploads split on size: small ones
 * are buffered and sent in one PUT, and the rest go through an upload session in chunks.
 */
package app.cloud.onedrive;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.microsoft.graph.concurrency.ChunkedUploadProvider;
import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.concurrency.IProgressCallback;
import com.microsoft.graph.concurrency.SimpleWaiter;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.DefaultClientConfig;
import com.microsoft.graph.core.IClientConfig;
import com.microsoft.graph.extensions.DriveItem;
import com.microsoft.graph.extensions.DriveItemCollectionRequestBuilder;
import com.microsoft.graph.extensions.DriveItemUploadableProperties;
import com.microsoft.graph.extensions.Folder;
import com.microsoft.graph.extensions.GraphServiceClient;
import com.microsoft.graph.extensions.IDriveItemCollectionRequestBuilder;
import com.microsoft.graph.extensions.IDriveItemRequestBuilder;
import com.microsoft.graph.extensions.IGraphServiceClient;
import com.microsoft.graph.extensions.ItemReference;
import com.microsoft.graph.extensions.UploadSession;
import com.microsoft.graph.http.IBaseCollectionPage;
import com.microsoft.graph.options.QueryOption;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;

import app.auth.MsalAuthProvider;
import app.cloud.storage.CloudStorage;
import app.cloud.storage.FileItem;

import lombok.SneakyThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A storage for accessing OneDrive storage services
 */

public class OneDriveStorage implements CloudStorage {

    // files smaller than this are uploaded in a single request
    private static final long SMALL_FILE_MAX_SIZE = 4194304L;
    /**
     * Prefix carried by every path handed to this class; resolveItem maps it, with or without the
     * trailing slash, to the drive root and strips it from any other path.
     */
    private static final String ROOT_PATH = "/drive/root:/";
    /**
     * Separator used to split names off paths, and the one character encodePath leaves unescaped.
     */
    private static final String PATH_SEP = "/";

    /**
     * Permissions requested at sign-in; read by the auth provider's getScopes override built in
     * initClient.
     */
    public final String[] scopes;
    public final Application application;
    public final int configResourceId;
    public final IAccount account;
    /**
     * Both graphClient and authAdapter stay null until initClient builds them; once both are set,
     * later calls reuse them.
     */
    public IGraphServiceClient graphClient;
    public MsalAuthProvider authAdapter;

    /**
     * Constructs a new OneDrive storage
     * @param application          the android application
     * @param configurationResourceId    the resource id for the JSON configuration file
     * @param scopes               the scopes (permissions) the storage will need
     * @param account              the account
     */
    public OneDriveStorage(
            final Application application,
            final int configurationResourceId,
            final String[] scopes,
            final IAccount account
    ) {
        this.application = application;
        this.configResourceId = configurationResourceId;
        this.scopes = scopes;
        this.account = account;
    }

    /**
     * Builds a path that resolveItem can resolve again: parent "/drive/root:/Docs" and name
     * "a.txt" give "/drive/root:/Docs/a.txt", and a root child's parent "/drive/root:" gives
     * "/drive/root:/a.txt". The parent is decoded first so escaped characters come back as plain
     * text. folder is true when the item has a folder facet, and the time is the modification time
     * in epoch milliseconds.
     */
    public final FileItem toFileItem(final DriveItem driveItem) {
        final String path = (decodePath(driveItem.parentReference.path) + "/" + driveItem.name);
        return new FileItem(
                path, driveItem.name,
                driveItem.size,
                driveItem.folder != null,
                driveItem.lastModifiedDateTime.getTimeInMillis()
        );
    }

    @SneakyThrows
    public final void initClient() {
        // Returns at once after a successful first call, so the repeated calls made by every
        // operation do no work.
        if (authAdapter != null && graphClient != null) {
            return;
        }

        try {
            final IMultipleAccountPublicClientApplication publicClient =
                    PublicClientApplication.createMultipleAccountPublicClientApplication(
                            application,
                            configResourceId
                    );

            // authAdapter is assigned inside the argument, so it is set before the config that
            // uses it; its getScopes returns this storage's scopes.
            final IClientConfig clientConfig = DefaultClientConfig.createWithAuthenticationProvider(
                    authAdapter = new MsalAuthProvider(publicClient, account) {
                        @Override
                        public String[] getScopes() {
                            return OneDriveStorage.this.scopes;
                        }
                    }
            );
            graphClient = new GraphServiceClient.Builder()
                    .fromConfig(clientConfig)
                    .buildClient();
        } catch (final Exception e) {
            // Any failure while creating the MSAL application or the Graph client is rethrown as
            // IOException with the cause kept.
            throw new IOException(e);
        }

        if (authAdapter == null) {
            throw new NullPointerException("authenticationAdapter is null");
        }

        if (graphClient == null) {
            throw new NullPointerException("graphServiceClient is null");
        }
    }

    /**
     * See {@link CloudStorage#delete(String)}
     */
    @Override
    public void delete(@NonNull final String path) {
        resolveItem(path).buildRequest().delete();
    }

    /**
     * See {@link CloudStorage#upload(String, InputStream, long, boolean)}
     */
    @Override
    public void upload(
            @NonNull final String path,
            @NonNull final InputStream inputStream,
            final long size,
            final boolean overwriteOnConflict
    ) {
        // Sizes strictly below SMALL_FILE_MAX_SIZE take the single-request path; a size equal to
        // it or above uses an upload session.
        if (SMALL_FILE_MAX_SIZE > size) {
            uploadSmallFile(path, inputStream, overwriteOnConflict);
        } else {
            uploadLargeFile(path, inputStream, size, overwriteOnConflict);
        }
    }

    @SneakyThrows
    public final void uploadSmallFile(@NonNull final String path,
                                      @NonNull final InputStream inputStream,
                                      final boolean overwriteOnConflict) {
        Log.d("OneDrive", "uploadSmallFile: " + path);
        // The whole stream is read into memory in 8192-byte reads until read returns -1; the
        // stream is not closed here.
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream(8192);
        final byte[] bytes = new byte[8192];
        int count;
        while ((count = inputStream.read(bytes)) >= 0) {
            outputStream.write(bytes, 0, count);
        }

        // With "fail" the request is refused when a file of that name already exists; "replace"
        // overwrites it.
        final QueryOption query = new QueryOption(
                "@name.conflictBehavior",
                overwriteOnConflict ? "replace" : "fail"
        );
        // The bytes go to the content of the named child of the parent folder, so the name is
        // encoded apart from the parent path.
        resolveItem(getParentPath(path)).getChildren()
                .byId(encodePath(getFileName(path)))
                .getContent().buildRequest(Collections.singletonList(query))
                .put(outputStream.toByteArray());
    }

    /**
     * See {@link CloudStorage#move(String, String)}
     */
    @Override
    public void move(@NonNull final String source, @NonNull final String destination) {
        // One PATCH sets both the new parent and the new name, so the same call moves and renames.
        final DriveItem driveItem = new DriveItem();
        final ItemReference parentReference = new ItemReference();
        // The parent path is encoded and the name is sent as is; a destination with no "/" throws
        // in getParentPath.
        parentReference.path = encodePath(getParentPath(destination));
        driveItem.parentReference = parentReference;
        driveItem.name = getFileName(destination);
        resolveItem(source).buildRequest().patch(driveItem);
    }

    /**
     * See {@link CloudStorage#download(String)}
     */
    @Override
    public InputStream download(@NonNull final String path) {
        // Streams the item's content; closing the returned stream is left to the caller.
        return resolveItem(path).getContent().buildRequest().get();
    }

    /**
     * Builds the client if needed, then blocks the calling thread until MSAL's silent login
     * reports back through the callback; a failure stored by the callback is rethrown here as
     * ClientException. Called from resolveItem, so each remote operation waits on this first.
     */
    public final void awaitAuthentication() {
        initClient();
        final SimpleWaiter simpleWaiter = new SimpleWaiter();
        // Carries the failure from the callback thread to this one; signal is called on both paths
        // so the wait ends on success and on failure.
        final AtomicReference<ClientException> clientExceptionAtomicReference = new AtomicReference<>();
        authAdapter.loginSilent(new ICallback<Void>() {
            @Override
            public void success(final Void aVoid) {
                simpleWaiter.signal();
            }

            @Override
            public void failure(final ClientException exception) {
                clientExceptionAtomicReference.set(exception);
                simpleWaiter.signal();
            }
        });
        simpleWaiter.waitForSignal();
        if (clientExceptionAtomicReference.get() != null) {
            throw clientExceptionAtomicReference.get();
        }
    }

    public final void uploadLargeFile(
            @NonNull final String path,
            @NonNull final InputStream inputStream,
            final long size,
            final boolean overwriteOnConflict
    ) {
        Log.d("OneDrive", "uploadLargeFile: " + path);
        // Conflict behavior and the file name go in an "item" JSON object added through the
        // additional data manager rather than through typed properties.
        final DriveItemUploadableProperties properties = new DriveItemUploadableProperties();
        final String filename = getFileName(path);
        final JsonObject item = new JsonObject();
        item.addProperty(
                "@odata.type",
                "microsoft.graph.driveItemUploadableProperties"
        );
        item.addProperty(
                "@microsoft.graph.conflictBehavior",
                overwriteOnConflict ? "replace" : "fail"
        );
        item.addProperty("name", filename);
        properties.getAdditionalDataManager().put("item", item);
        final IDriveItemRequestBuilder requestBuilder = resolveItem(getParentPath(path));

        // creating an upload session
        final UploadSession session = requestBuilder.getChildren()
                .byId(encodePath(filename))
                .getCreateUploadSession(properties) // conflict resolution is specified here
                .buildRequest()
                .post();
        // Reads the stream in chunks and posts each one to the session created above.
        final ChunkedUploadProvider<DriveItem> uploadProvider = new ChunkedUploadProvider<>(session, graphClient,
                inputStream, (int) size, DriveItem.class);
        // Success, failure and progress are only written to the debug log.
        uploadProvider.upload(null, new IProgressCallback<DriveItem>() {
            @Override
            public void success(DriveItem item) {
                Log.d("OneDrive", "success: " + item);
            }

            @Override
            public void failure(ClientException ex) {
                Log.d("OneDrive", "failure: ", ex);
            }

            @Override
            public void progress(long current, long max) {
                Log.d("OneDrive", "progress: current " + current + ", max " + max);
            }
        });
    }

    /**
     * See {@link CloudStorage#createFolder(String)}
     */
    @Override
    public void createFolder(@NonNull final String path) {
        // Splits at the last '/': "/drive/root:/Docs/New" gives parent "/drive/root:/Docs" and
        // name "New"; a path with no '/' makes substring(0, -1) throw.
        final int splitIndex = path.lastIndexOf('/');
        final String name = path.substring(splitIndex + 1);
        final String parentPath = path.substring(0, splitIndex);
        Log.d("OneDrive", "createFolder: parentPath=" + parentPath + ", folderName=" + name);
        final DriveItem driveItem = new DriveItem();
        driveItem.name = name;
        // A non-null Folder facet makes the posted item a folder rather than a file.
        driveItem.folder = new Folder();
        resolveItem(parentPath).getChildren().buildRequest().post(driveItem);
    }

    /**
     * See {@link CloudStorage#getFile(String)}
     */
    @Override
    public FileItem getFile(@NonNull final String path) {
        // Fetches the item's metadata in one GET and converts it with toFileItem.
        return toFileItem(resolveItem(path).buildRequest().get());
    }

    /**
     * Reverses percent-encoding, turning "%20" back into a space.
     */
    public final String decodePath(final String path) {
        return Uri.decode(path);
    }

    /**
     * Percent-encodes everything except '/', so "Docs/a b.txt" becomes "Docs/a%20b.txt" and the
     * separators survive.
     */
    public final String encodePath(final String path) {
        return Uri.encode(path, PATH_SEP);
    }

    /**
     * Returns the text after the last '/'; with no '/' the index is -1, so the whole string comes
     * back.
     */
    public final String getFileName(final String string) {
        final int delimIndex = string.lastIndexOf(PATH_SEP);
        return string.substring(delimIndex + 1);
    }

    /**
     * See {@link CloudStorage#getChildren(String)}
     */
    @Override
    public List<FileItem> getChildren(@NonNull final String path) {
        // Collects every page of children into one list, in the order the server returns them.
        final IBaseCollectionPage<DriveItem, IDriveItemCollectionRequestBuilder> response =
                resolveItem(path).getChildren().buildRequest().get();
        final List<FileItem> items = new ArrayList<>();

        // add items in the response
        if (response.getCurrentPage() != null && !response.getCurrentPage().isEmpty()) {
            for (final DriveItem driveItem : response.getCurrentPage()) {
                items.add(toFileItem(driveItem));
            }
        }

        // The next-page link is read from the first page's raw JSON, and the second page is
        // fetched by building a request from that URL directly.
        final JsonObject jsonObject = response.getRawObject();

        // begin going through the next pages if needed
        if (jsonObject.has("@odata.nextLink")) {
            IBaseCollectionPage<DriveItem, IDriveItemCollectionRequestBuilder> collectionPage = new DriveItemCollectionRequestBuilder(
                    jsonObject.get("@odata.nextLink").getAsString(),
                    graphClient,
                    null
            ).buildRequest().get();
            for (final DriveItem driveItem : collectionPage.getCurrentPage()) {
                items.add(toFileItem(driveItem));
            }

            // From the second page on, getNextPage drives the loop until it returns null.
            while (true) {
                final IDriveItemCollectionRequestBuilder nextPage = collectionPage.getNextPage();
                if (nextPage == null) {
                    break;
                }

                for (final DriveItem driveItem : (collectionPage = nextPage.buildRequest().get())
                        .getCurrentPage()) {
                    items.add(toFileItem(driveItem));
                }
            }
        }

        return items;
    }

    /**
     * See {@link CloudStorage#getThumbnails(String)}
     */
    @Override
    public InputStream getThumbnails(@NonNull final String path) {
        // Requests thumbnail set "0" at the small size and returns its content stream.
        return resolveItem(path)
                .getThumbnails("0")
                .getThumbnailSize("small")
                .getContent().buildRequest().get();
    }

    /**
     * Every remote call goes through here, so each one first waits on awaitAuthentication. Paths
     * other than the root are stripped of ROOT_PATH and encoded: "/drive/root:/Docs/a b.txt"
     * becomes "Docs/a%20b.txt" for getItemWithPath.
     */
    public final IDriveItemRequestBuilder resolveItem(final String path) {
        awaitAuthentication();
        // The parent of a file right under the root comes as "/drive/root:" without the slash.
        return ROOT_PATH.equals(path) || ROOT_PATH.equals(path + PATH_SEP)
                ? graphClient.getMe().getDrive().getRoot()
                : graphClient.getMe().getDrive().getRoot().getItemWithPath(
                encodePath(stripRootPrefix(path)));
    }

    /**
     * Drops the text from the last '/' on: "/drive/root:/a.txt" gives "/drive/root:", which
     * resolveItem maps to the root. A path without '/' throws.
     */
    public final String getParentPath(final String path) {
        return path.substring(0, path.lastIndexOf(PATH_SEP));
    }

    /**
     * replaceFirst treats ROOT_PATH as a regular expression and removes its first match; a path
     * without it comes back unchanged.
     */
    public final String stripRootPrefix(final String path) {
        return path.replaceFirst(ROOT_PATH, "");
    }
}
