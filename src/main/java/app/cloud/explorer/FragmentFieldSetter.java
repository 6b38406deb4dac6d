/*
 * Static setters that write injected values straight into CloudFilesFragment's fields: an image
 * adapter for FileItems, the CloudAccount, the view model, and the root path, which is stored in
 * the parentPath field.
 */
package app.cloud.explorer;

import app.account.CloudAccount;
import app.cloud.storage.FileItem;
import h.b.d.c0.image.ImageAdapter;

@SuppressWarnings("ALL")
public final class FragmentFieldSetter {
  public static void setLoader(CloudFilesFragment instance, ImageAdapter<FileItem> loader) {
    instance.imageLoader = loader;
  }

  public static void setSettings(CloudFilesFragment instance, CloudAccount settings) {
    instance.cloudAccount = settings;
  }

  public static void setConfig(CloudFilesFragment instance, CloudExplorerViewModel config) {
    instance.viewModel = config;
  }

  public static void setRootPath(CloudFilesFragment instance, String rootPath) {
    instance.parentPath = rootPath;
  }
}
