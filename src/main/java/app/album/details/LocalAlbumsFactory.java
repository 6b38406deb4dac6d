/*
 * Dagger factory that supplies the ContentViewLogger built by LocalAlbumsModule, asking the module
 * for a new one on every get call.
 */
package app.album.details;

import app.model.ContentViewLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalAlbumsFactory implements Factory<ContentViewLogger> {
  private final LocalAlbumsModule module;

  public LocalAlbumsFactory(LocalAlbumsModule module) {
    this.module = module;
  }

  @Override
  public ContentViewLogger get() {
    return proxyProvideLocalAlbums(module);
  }

  /**
   * A null from the module throws NullPointerException carrying this message instead of being
   * returned.
   */
  public static ContentViewLogger proxyProvideLocalAlbums(LocalAlbumsModule instance) {
    return Preconditions.checkNotNull(instance.provideLocalAlbumsKey(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
