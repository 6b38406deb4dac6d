package app.filepreview;

import app.model.ContentViewLogger;

/**
 * Rejects a null logger, though the module always creates one.
 */
public final class LocalPhotoSourceProvider implements g.a.b<ContentViewLogger> {
  public static ContentViewLogger provideSourceType(LocalPhotoViewModule instance) {
    return g.a.c.a(instance.provideSourceType(),"Cannot return null from a non-@Nullable @Provides method");

  }
}
