/*
 * Supplies the RecycledFileEntity held by a RecycledFileHolder and rejects a null file with a
 * NullPointerException. get delegates to the static provideFile, which the fragment component also
 * calls directly.
 */
package app.photos.ui;

import app.account.RecycledFileEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecycledFileFactory implements Factory<RecycledFileEntity> {
  private final RecycledFileHolder module;

  public RecycledFileFactory(RecycledFileHolder module) {
    this.module = module;
  }

  @Override
  public RecycledFileEntity get() {
    return provideFile(module);
  }

  public static RecycledFileEntity provideFile(RecycledFileHolder instance) {
    return Preconditions.checkNotNull(instance.getFile(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
