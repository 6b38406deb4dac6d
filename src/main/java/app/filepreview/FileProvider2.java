/*
 * Factory that yields the module's file entity and turns a null result into NullPointerException.
 */
package app.filepreview;

import app.account.FileEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FileProvider2 implements Factory<FileEntity> {
  private final FileFragmentModule module;

  public FileProvider2(FileFragmentModule module) {
    this.module = module;
  }

  @Override
  public FileEntity get() {
    return provideFileEntity(module);
  }

  /**
   * Shared by get and by FileComponent, which calls this static form directly without creating a
   * factory.
   */
  public static FileEntity provideFileEntity(FileFragmentModule instance) {
    return Preconditions.checkNotNull(instance.provideFileEntity(),"Cannot return null from a non-@Nullable @Provides method");

  }
}
