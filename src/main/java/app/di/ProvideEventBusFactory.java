/*
 * Supplies the EventBus by asking AppModule.provideEventBus through a static proxy. The proxy
 * throws NullPointerException if the module ever returns null, and get() simply reuses it.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideEventBusFactory implements Factory<org.greenrobot.eventbus.EventBus> {
  private final AppModule module;

  public ProvideEventBusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public org.greenrobot.eventbus.EventBus get() {
    return proxyProvideEventBus(module);
  }

  public static org.greenrobot.eventbus.EventBus proxyProvideEventBus(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
