/*
 * Single entry point through which a FilePreviewFragment receives its dependencies.
 */
package app.filepreview;

public interface FileFragmentInjector {
  void inject(FilePreviewFragment fragment);
}
