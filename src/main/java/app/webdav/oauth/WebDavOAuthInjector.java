/*
 * Declares the single method that supplies a WebDAV login fragment's dependencies.
 */
package app.webdav.oauth;

public interface WebDavOAuthInjector {
  void inject(WebDavOAuthFragment webDavOAuthFragment);
}
