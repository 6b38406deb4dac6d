/*
 * Single-method injection contract; FolderComponent implements it for FolderFragment fields.
 */
package app.folder.select;

public interface Injector {
  void inject(FolderFragment fragment);
}
