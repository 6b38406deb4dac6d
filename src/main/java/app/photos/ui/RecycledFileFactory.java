package app.photos.ui;

import app.account.RecycledFileEntity;

/**
 * Supplies the holder's file; a null file fails with the message shown.
 */
public final class RecycledFileFactory implements g.a.b<RecycledFileEntity> {
  public static RecycledFileEntity provideFile(RecycledFileHolder instance) {
    return g.a.c.a(instance.getFile(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
