/*
 * Supplies a FileEntityRepository from AppModule.provideRecordDao, which wraps the cloud file DAO
 * in a new repository per call. The static proxy rejects a null result with NullPointerException.
 */
package app.di;

import app.account.FileEntityRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRecordDaoFactory implements Factory<FileEntityRepository> {
  private final AppModule module;

  public ProvideRecordDaoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FileEntityRepository get() {
    return proxyProvideRecordDao(module);
  }

  public static FileEntityRepository proxyProvideRecordDao(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRecordDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
