/*
 * Declares the presenter contract that accepts the WebDAV login form values and starts a
 * connection.
 */
package app.webdav.oauth;

import app.base.ViewPresenter;

public interface OAuthPresenter extends ViewPresenter<OAuthView> {
  void connect(String host, String port, String username, String password);
}
