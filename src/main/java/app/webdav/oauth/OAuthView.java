/*
 * Lists the callbacks a WebDAV login screen implements: input errors, loading state and login
 * success.
 */
package app.webdav.oauth;

import app.base.MvpView;

public interface OAuthView extends MvpView {
  void showPasswordError();

  void showPortError();

  void showUsernameError();

  void onLoginSuccess();

  void showServerError();

  void showAccountExistsError();

  void showLoading(boolean loading);
}
