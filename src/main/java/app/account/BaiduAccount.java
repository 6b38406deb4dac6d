/*
 * Cloud account record for one Baidu login, mapping an id, a display name, a root path and an
 * access token onto the CloudAccount contract. The title and icon come from app resources, and the
 * explorer and view content types are fixed. API access goes through a CymeVioClient built from
 * the stored token.
 */
package app.account;

import app.cymevio.api.CymeVioClient;
import app.cloud.storage.CloudStorage;
import app.model.ContentType;
import app.theme.AppContext;
import io.zalmedor.pipphotos.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BaiduAccount implements CloudAccount {

    public final long accountId;
    public final String username;
    public final String rootPath;
    public final String accessToken;

    public BaiduAccount(long accountId, String baiduName, String root, String accessToken) {
        super();
        Intrinsics.checkParameterIsNotNull(baiduName, "baiduName");
        Intrinsics.checkParameterIsNotNull(root, "root");
        Intrinsics.checkParameterIsNotNull(accessToken, "accessToken");
        this.accountId = accountId;
        this.username = baiduName;
        this.rootPath = root;
        this.accessToken = accessToken;
    }

    public final long getId() {
        return accountId;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getRootPath() {
        return rootPath;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_baidu_24;
    }

    @Override
    public String getTitle() {
        // Looks up the localized title through the application context on each call, so the
        // application must be available when this runs.
        String string = AppContext.ACCESSOR.getApplication().getString(R.string.pp_server_baidu_title);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "Util.getApp().getString(\u2026ng.pp_server_baidu_title)");
        return string;
    }

    @Override
    public String getAccountKey() {
        // Prefixed so keys stay distinct from other account kinds. For example, id 42 gives
        // "baidu:42", which is what CloudAccountsRepository.findAccount matches against.
        return "baidu:" + accountId;
    }

    @Override
    public ContentType getExplorerType() {
        return ContentType.BAIDU_EXPLORER;
    }

    @Override
    public ContentType getViewType() {
        return ContentType.BAIDU_PHOTO_VIEW;
    }

    @Override
    public CloudStorage createApiClient() {
        // Builds a new client on every call. A caller that wants one shared client must keep it
        // itself.
        return new CymeVioClient(accessToken);
    }

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
