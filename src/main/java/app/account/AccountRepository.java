/*
 * Keeps cloud storage accounts in the database and turns stored rows back into live account
 * objects. Adding an account serializes its connection details into a JSON attrs string on an
 * AccountEntity and inserts it. It then re-reads the row by username, server and connection type
 * to learn its id, and saves the chosen root folder as a CloudFileEntity for that id. Loading
 * parses attrs per connection type and yields an account only when that root file row is still
 * found; for BAIDU rows it also refreshes an access token close to expiry through
 * PipPhotosRepository and writes the new token back. Companion.getOrCreate hands out one shared
 * instance.
 */
package app.account;

import app.cloud.storage.FileItem;
import app.map.PipPhotosRepository;
import app.theme.LogUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.zalmedor.pipphotos.api.pipphotos.data.BaiduToken;
import io.zalmedor.pipphotos.api.pipphotos.data.BaiduUser;
import io.zalmedor.pipphotos.api.pipphotos.data.Response;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

public final class AccountRepository {
    /**
     * Shared instance; stays null until Companion.getOrCreate first runs, and is read and written
     * through getInstance and setInstance in this file.
     */
    public static AccountRepository instance;
    /**
     * Holds the account rows; each row keeps username, server name, connection type and a JSON
     * attrs string whose keys depend on the type.
     */
    public final AccountDao accountDao;
    /**
     * Holds file rows tied to an account id, including each account's root folder entry that the
     * build methods require.
     */
    public final CloudFileDao cloudFileDao;
    /**
     * Used by buildBaiduAccount to request a fresh token when the stored one is near expiry.
     */
    public final PipPhotosRepository pipPhotosRepository;

    public static final AccountRepository.Companion Companion = new AccountRepository.Companion(null);

    /**
     * Builds an account object for each stored row, choosing the builder by connection type. Rows
     * of any other type are left out, and so are rows whose builder returns null (root file row
     * missing, or a BAIDU token that could not be refreshed). The list can therefore be shorter
     * than the table, or empty. Because a BAIDU row may trigger a synchronous token request, this
     * call can block on the network.
     */
    public final List<CloudAccount> loadAccounts() {
        Iterable<AccountEntity> accountEntities = this.accountDao.getAll();
        ArrayList<CloudAccount> accounts = new ArrayList<>();
        for (AccountEntity accountEntity : accountEntities) {
            String connectionType = accountEntity.getConnectionType();
            CloudAccount account;
            // A null connection type makes this switch on a String throw NullPointerException.
            switch (connectionType) {
                case "WEBDAV":
                    account = this.buildWebDavAccount(accountEntity);
                    break;
                case "BAIDU":
                    account = this.buildBaiduAccount(accountEntity);
                    break;
                default:
                    account = null;
            }
            if (account != null) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    /**
     * Deletes a BAIDU account's file rows and then its account row. It throws
     * IllegalStateException naming the account when no row has its id, so a second removal of the
     * same account throws instead of doing nothing.
     */
    public final void removeAccount(BaiduAccount account) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        if (!this.accountExists(account.getId())) {
            String message = account + " does not exist";
            throw new IllegalStateException(message.toString());
        } else {
            // Removes every file row with this account id, including the root entry added when the
            // account was created, before the account row itself.
            this.cloudFileDao.deleteByAccountId(account.getId());
            this.accountDao.delete(account.getId());
        }
    }

    /**
     * Same steps as the BAIDU overload: existence check by id, then file rows, then the account
     * row.
     */
    public final void removeAccount(WebDavAccount account) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        if (!this.accountExists(account.getId())) {
            String message = account + " does not exist";
            throw new IllegalStateException(message.toString());
        } else {
            this.cloudFileDao.deleteByAccountId(account.getId());
            this.accountDao.delete(account.getId());
        }
    }

    /**
     * True when accountDao finds a row with this id.
     */
    public final boolean accountExists(long accountId) {
        return this.accountDao.findById(accountId) != null;
    }

    /**
     * Accounts are told apart by the triple of username, server name and connection type, so the
     * same username on one server may exist once as WEBDAV and once as BAIDU.
     */
    public final boolean accountExists(String username, String serverName, String connectionType) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(serverName, "serverName");
        Intrinsics.checkParameterIsNotNull(connectionType, "connectionType");
        return this.accountDao.findByCredentials(username, serverName, connectionType) != null;
    }

    /**
     * Stores a new BAIDU account and its root folder and returns the new row's id. If a BAIDU row
     * with the same name and server already exists, it writes nothing and throws
     * IllegalStateException with a message of the form "server: name exists".
     */
    public final long addBaiduAccount(BaiduUser baiduUser, String serverName, FileItem root) {
        Intrinsics.checkParameterIsNotNull(baiduUser, "baiduUser");
        Intrinsics.checkParameterIsNotNull(serverName, "serverName");
        Intrinsics.checkParameterIsNotNull(root, "root");
        if (!this.accountExists(baiduUser.getBaiduName(), serverName, "BAIDU")) {
            // These fields become the attrs JSON that buildBaiduAccount reads back; it requires
            // access_token, expires_in, refresh_token, scope, root and token_received_time to be
            // present.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("access_token", baiduUser.getAccessToken());
            jsonObject.addProperty("avatar_url", baiduUser.getAvatarUrl());
            jsonObject.addProperty("expires_in", baiduUser.getExpiresIn());
            jsonObject.addProperty("netdisk_name", baiduUser.getNetdiskName());
            jsonObject.addProperty("refresh_token", baiduUser.getRefreshToken());
            jsonObject.addProperty("scope", baiduUser.getScope());
            jsonObject.addProperty("uk", baiduUser.getUk());
            jsonObject.addProperty("vip_type", baiduUser.getVipType());
            // buildBaiduAccount looks up the root file row by this stored value, so it must equal
            // root.getPath() for the account to load later.
            jsonObject.addProperty("root", baiduUser.getRoot());
            jsonObject.addProperty("token_received_time", baiduUser.getTokenReceivedTime());
            // The row is inserted without an id; the next line reads it back by its credentials to
            // obtain the id assigned on insert.
            this.accountDao.insert(new AccountEntity[]{new AccountEntity(baiduUser.getBaiduName(), serverName, "BAIDU", jsonObject.toString())});
            AccountEntity accountEntity = this.accountDao.findByCredentials(baiduUser.getBaiduName(), serverName, "BAIDU");
            // A missing row right after insertion raises NullPointerException here.
            if (accountEntity == null) {
                Intrinsics.throwNpe();
            }

            CloudFileDao fileDao = this.cloudFileDao;
            String name = root.getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "root.name");
            String path = root.getPath();
            Intrinsics.checkExpressionValueIsNotNull(path, "root.path");
            // The root's size, folder flag and modification time must be non-null; a failing check
            // throws before the file row is written, though the account row already exists by
            // then.
            Long size = root.getSize();
            Intrinsics.checkExpressionValueIsNotNull(size, "root.size");
            long sizeValue = size;
            Boolean folder = root.isFolder();
            Intrinsics.checkExpressionValueIsNotNull(folder, "root.folder");
            boolean folderValue = folder;
            Long modifiedAt = root.getLastModified();
            Intrinsics.checkExpressionValueIsNotNull(modifiedAt, "root.modifiedAt");
            long modifiedAtValue = modifiedAt;
            Long accountId = accountEntity.getId();
            if (accountId == null) {
                Intrinsics.throwNpe();
            }

            // The root is saved with an empty parent path and no local path, tied to the new
            // account id; this is the row the build methods look for.
            fileDao.insertAll(new CloudFileEntity[]{new CloudFileEntity(name, path, "", (String)null, sizeValue, folderValue, modifiedAtValue, accountId)});
            return accountEntity.getId();
        } else {
            String message = serverName + ": " + baiduUser.getBaiduName() + " exists";
            throw new IllegalStateException(message.toString());
        }
    }

    /**
     * Stores a new WEBDAV account and its root folder and returns the new row's id. An existing
     * WEBDAV row for the same username and server makes it throw IllegalStateException without
     * writing.
     */
    public final long addWebDavAccount(String username, String serverName, int port, String password, FileItem root) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(serverName, "serverName");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(root, "root");
        if (!this.accountExists(username, serverName, "WEBDAV")) {
            // Attrs hold port, password and root path. The root value is root.getPath(), the same
            // path saved in the file row below, so buildWebDavAccount can find it.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("port", port);
            jsonObject.addProperty("password", password);
            jsonObject.addProperty("root", root.getPath());
            this.accountDao.insert(new AccountEntity[]{new AccountEntity(username, serverName, "WEBDAV", jsonObject.toString())});
            // Reading back by credentials is how the generated id is learned.
            AccountEntity accountEntity = this.accountDao.findByCredentials(username, serverName, "WEBDAV");
            if (accountEntity == null) {
                Intrinsics.throwNpe();
            }

            CloudFileDao fileDao = this.cloudFileDao;
            String name = root.getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "root.name");
            String path = root.getPath();
            Intrinsics.checkExpressionValueIsNotNull(path, "root.path");
            Long size = root.getSize();
            Intrinsics.checkExpressionValueIsNotNull(size, "root.size");
            long sizeValue = size;
            Boolean folder = root.isFolder();
            Intrinsics.checkExpressionValueIsNotNull(folder, "root.folder");
            boolean folderValue = folder;
            Long modifiedAt = root.getLastModified();
            Intrinsics.checkExpressionValueIsNotNull(modifiedAt, "root.modifiedAt");
            long modifiedAtValue = modifiedAt;
            Long accountId = accountEntity.getId();
            if (accountId == null) {
                Intrinsics.throwNpe();
            }

            // Same root file row as in addBaiduAccount: empty parent path, null local path, linked
            // to the account id.
            fileDao.insertAll(new CloudFileEntity[]{new CloudFileEntity(name, path, "", (String)null, sizeValue, folderValue, modifiedAtValue, accountId)});
            return accountEntity.getId();
        } else {
            String message = serverName + ": " + username + " exists";
            throw new IllegalStateException(message.toString());
        }
    }

    /**
     * Rebuilds a BAIDU account from its row. It parses attrs, requiring the six token and root
     * keys, then returns null if the root file row is missing. A token still valid beyond the
     * margin is used as is. Otherwise it asks PipPhotosRepository for a new token using the stored
     * refresh token and scope, saves the new token fields and returns the account with the new
     * access token. A failed, empty or throwing refresh yields null, which loadAccounts drops.
     */
    public final BaiduAccount buildBaiduAccount(AccountEntity accountEntity) {
        JsonElement attrsElement = (new JsonParser()).parse(accountEntity.getAttrs());
        Intrinsics.checkExpressionValueIsNotNull(attrsElement, "JsonParser().parse(accountEntity.attrs)");
        JsonObject jsonObject = attrsElement.getAsJsonObject();
        JsonElement element = jsonObject.get("access_token");
        Intrinsics.checkExpressionValueIsNotNull(element, "jsonObject.get(KEY_ACCESS_TOKEN)");
        String accessToken = element.getAsString();
        element = jsonObject.get("expires_in");
        Intrinsics.checkExpressionValueIsNotNull(element, "jsonObject.get(KEY_EXPIRES_IN)");
        // expires_in and token_received_time are read as ints; the scaling by 1000 below treats
        // them as seconds.
        int expiresIn = element.getAsInt();
        element = jsonObject.get("refresh_token");
        Intrinsics.checkExpressionValueIsNotNull(element, "jsonObject.get(KEY_REFRESH_TOKEN)");
        String refreshToken = element.getAsString();
        element = jsonObject.get("scope");
        Intrinsics.checkExpressionValueIsNotNull(element, "jsonObject.get(KEY_SCOPE)");
        String scope = element.getAsString();
        element = jsonObject.get("root");
        Intrinsics.checkExpressionValueIsNotNull(element, "jsonObject.get(KEY_ROOT)");
        String root = element.getAsString();
        element = jsonObject.get("token_received_time");
        Intrinsics.checkExpressionValueIsNotNull(element, "jsonObject.get(KEY_TOKEN_RECEIVED_TIME)");
        int tokenReceivedTime = element.getAsInt();
        Long entityId = accountEntity.getId();
        if (entityId == null) {
            Intrinsics.throwNpe();
        }

        long id = entityId;
        CloudFileDao fileDao = this.cloudFileDao;
        Intrinsics.checkExpressionValueIsNotNull(root, "root");
        CloudFileEntity cloudFileEntity = fileDao.findByPathAndAccount(root, id);
        if (cloudFileEntity == null) {
            LogUtils.INSTANCE.logDebug("WebDavAccountsRepository", "buildBaiduAccount: not found root, serverName=" + accountEntity.getServerName() + ", username=" + accountEntity.getUsername() + ", root=" + root);
            return null;
        } else {
            // Refresh the token if it expires within the next ten minutes.
            long currentTime = System.currentTimeMillis() + 600000L;
            // Seconds become milliseconds to match currentTimeMillis. Example: received at
            // 1,000,000 s with expires_in 3600 gives expiresOn 1,003,600,000 ms, and the token is
            // reused only while now plus 600,000 ms stays below that.
            long expiresOn = (long)(tokenReceivedTime + expiresIn) * 1000L;
            LogUtils.INSTANCE.logInfo("WebDavAccountsRepository", "buildBaiduAccount: currentTime " + currentTime + ", expiresOn " + expiresOn);
            if (currentTime < expiresOn) {
                return new BaiduAccount(id, accountEntity.getUsername(), root, accessToken);
            } else {
                try {
                    PipPhotosRepository repository = this.pipPhotosRepository;
                    Intrinsics.checkExpressionValueIsNotNull(refreshToken, "refreshToken");
                    Intrinsics.checkExpressionValueIsNotNull(scope, "scope");
                    // execute() runs the request synchronously on the calling thread.
                    retrofit2.Response<Response<BaiduToken>> response = repository.refreshBaiduToken(refreshToken, scope).execute();
                    Intrinsics.checkExpressionValueIsNotNull(response, "response");
                    if (response.isSuccessful()) {
                        Response<BaiduToken> baiduTokenResponse = response.body();
                        if (baiduTokenResponse != null) {
                            BaiduToken baiduToken = baiduTokenResponse.getData();
                            if (baiduToken != null) {
                                // Parsing the serialized attrs makes a separate copy, so avatar,
                                // name and the other keys carry over while only the four token
                                // fields are overwritten.
                                JsonElement newAttrsElement = (new JsonParser()).parse(jsonObject.toString());
                                Intrinsics.checkExpressionValueIsNotNull(newAttrsElement, "JsonParser().parse(jsonObject.toString())");
                                JsonObject newAttrs = newAttrsElement.getAsJsonObject();
                                newAttrs.addProperty("access_token", baiduToken.getAccessToken());
                                newAttrs.addProperty("expires_in", baiduToken.getExpiresIn());
                                newAttrs.addProperty("refresh_token", baiduToken.getRefreshToken());
                                newAttrs.addProperty("token_received_time", baiduToken.getTokenReceivedTime());
                                // The rewritten row keeps the same id, username, server and type,
                                // with the refreshed attrs.
                                this.accountDao.insert(new AccountEntity[]{new AccountEntity(id, accountEntity.getUsername(), accountEntity.getServerName(), "BAIDU", newAttrs.toString())});
                                return new BaiduAccount(id, accountEntity.getUsername(), root, baiduToken.getAccessToken());
                            }
                        }
                    } else {
                        // A non-success response is logged with its error body, and the method
                        // falls through to return null.
                        ResponseBody errorBody = response.errorBody();
                        LogUtils.INSTANCE.logDebug("WebDavAccountsRepository", "buildBaiduAccount: " + (errorBody != null ? errorBody.string() : null));
                    }
                } catch (Exception e) {
                    // Network, parse or database errors during the refresh are logged and end in a
                    // null result instead of propagating.
                    LogUtils.INSTANCE.logError("WebDavAccountsRepository", "buildBaiduAccount: ", (Throwable)e);
                }

                return null;
            }
        }
    }

    /**
     * Returns null when no row has this id or when buildWebDavAccount returns null.
     */
    public final WebDavAccount getWebDavAccount(long id) {
        AccountEntity accountEntity = this.accountDao.findById(id);
        return accountEntity != null ? this.buildWebDavAccount(accountEntity) : null;
    }

    /**
     * Rebuilds a WEBDAV account from its row's attrs and returns null when there is no file row
     * for the stored root path and this account id. A missing port key falls back to 443, while a
     * missing root or password key makes the not-null checks throw.
     */
    public final WebDavAccount buildWebDavAccount(AccountEntity accountEntity) {
        JsonElement attrsElement = (new JsonParser()).parse(accountEntity.getAttrs());
        Intrinsics.checkExpressionValueIsNotNull(attrsElement, "JsonParser().parse(accountEntity.attrs)");
        JsonObject jsonObject = attrsElement.getAsJsonObject();
        JsonElement element = jsonObject.get("port");
        int port = element != null ? element.getAsInt() : 443;
        element = jsonObject.get("root");
        Intrinsics.checkExpressionValueIsNotNull(element, "jsonObject.get(KEY_ROOT)");
        String root = element.getAsString();
        element = jsonObject.get("password");
        Intrinsics.checkExpressionValueIsNotNull(element, "jsonObject.get(KEY_PASSWORD)");
        String password = element.getAsString();
        Long entityId = accountEntity.getId();
        if (entityId == null) {
            Intrinsics.throwNpe();
        }

        long id = entityId;
        CloudFileDao fileDao = this.cloudFileDao;
        Intrinsics.checkExpressionValueIsNotNull(root, "root");
        CloudFileEntity cloudFileEntity = fileDao.findByPathAndAccount(root, id);
        if (cloudFileEntity == null) {
            LogUtils.INSTANCE.logDebug("WebDavAccountsRepository", "buildWebDavAccount: serverName=" + accountEntity.getServerName() + ", username=" + accountEntity.getUsername() + ", root=" + root);
            return null;
        }
        // The root passed on is the path read from the file row, which equals the attrs root
        // because the lookup matched on it.
        return new WebDavAccount(id, accountEntity.getUsername(), accountEntity.getServerName(), port, password, cloudFileEntity.getPath());
    }

    /**
     * Construction normally goes through Companion.getOrCreate so that one shared instance is
     * reused.
     */
    public AccountRepository(AccountDao accountDao, CloudFileDao cloudFileDao, PipPhotosRepository pipPhotosRepository) {
        this.accountDao = accountDao;
        this.cloudFileDao = cloudFileDao;
        this.pipPhotosRepository = pipPhotosRepository;
    }

    /**
     * Overload taking an unused marker; it delegates to the three-argument constructor and is the
     * one getOrCreate calls.
     */
    public AccountRepository(AccountDao accountDao, CloudFileDao cloudFileDao, PipPhotosRepository pipPhotosRepository, DefaultConstructorMarker marker) {
        this(accountDao, cloudFileDao, pipPhotosRepository);
    }

    public static final void setInstance(AccountRepository repository) {
        instance = repository;
    }

    public static final AccountRepository getInstance() {
        return instance;
    }

    public static final class Companion {
        /**
         * Returns the shared instance, creating it from the given DAOs and repository on the first
         * call. Later calls return the existing instance and ignore their arguments.
         */
        public final AccountRepository getOrCreate(AccountDao accountDao, CloudFileDao cloudFileDao, PipPhotosRepository pipPhotosRepository) {
            Intrinsics.checkParameterIsNotNull(accountDao, "accountDao");
            Intrinsics.checkParameterIsNotNull(cloudFileDao, "cloudFileDao");
            Intrinsics.checkParameterIsNotNull(pipPhotosRepository, "pipPhotosRepository");
            AccountRepository repository = AccountRepository.getInstance();
            if (repository == null) {
                // The check is repeated under the class lock so that two threads which both saw
                // null do not each create and store an instance.
                synchronized (AccountRepository.class) {
                    repository = AccountRepository.getInstance();
                    if (repository == null) {
                        repository = new AccountRepository(accountDao, cloudFileDao, pipPhotosRepository, (DefaultConstructorMarker)null);
                        AccountRepository.setInstance(repository);
                    }
                }
            }

            return repository;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
