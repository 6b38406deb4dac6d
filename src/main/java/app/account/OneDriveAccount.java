/*
 * Adapts a Microsoft identity account to the app's cloud account interface. Apart from the
 * session, key and username, which come from the wrapped account, it returns fixed OneDrive values
 * for the view types, root path, icon and title.
 */
package app.account;

import com.microsoft.identity.client.IAccount;

import app.cloud.storage.CloudStorage;
import app.model.ContentType;
import h.b.d.c0.auth.AccountManager;

import io.zalmedor.pipphotos.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OneDriveAccount implements CloudAccount {

  static {
    // Creates one Companion instance when the class loads and discards it.
    new Companion((DefaultConstructorMarker) null);
  }

  private final IAccount account;

  @Override
  public CloudStorage createApiClient() {
    // Asks the account manager for a new storage session on every call; nothing is cached here.
    return AccountManager.INSTANCE.newAccountSession(this.account);
  }

  @Override
  public ContentType getViewType() {
    return ContentType.ONEDRIVE_PHOTO_VIEW;
  }

  @Override
  public String getAccountKey() {
    // e.g. an account id of "abc" yields the key "onedrive:abc".
    return "onedrive:" + this.account.getId();
  }

  @Override
  public String getRootPath() {
    return "/drive/root:/";
  }

  @Override
  public int getIcon() {
    return R.drawable.ic_onedrive_24dp;
  }

  @Override
  public String getUsername() {
    // The identity library's username must be non-null; a null value fails here instead of
    // reaching callers.
    String username = this.account.getUsername();
    Intrinsics.checkNotNullExpressionValue(username, "account.username");
    return username;
  }

  @Override
  public String getTitle() {
    return "OneDrive";
  }

  @Override
  public ContentType getExplorerType() {
    return ContentType.ONEDRIVE_EXPLORER;
  }

  public final IAccount getAccount() {
    return this.account;
  }

  public OneDriveAccount(IAccount account) {
    super();
    Intrinsics.checkNotNullParameter(account, "account");
    this.account = account;
  }

  public static final class Companion {

    public Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }

}
