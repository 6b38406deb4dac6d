package app.filepreview;

import app.account.FileEntity;

/**
 * Rejects a null file from the module.
 */
public final class FileProvider2 implements g.a.b<FileEntity> {
  public static FileEntity provideFileEntity(FileFragmentModule instance) {
    return g.a.c.a(instance.provideFileEntity(),"Cannot return null from a non-@Nullable @Provides method");

  }
}
