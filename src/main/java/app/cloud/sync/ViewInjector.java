/*
 * Contract for injecting into a SyncSettingsFragment, implemented by ListenerInjector.
 */
package app.cloud.sync;

public interface ViewInjector {
  void inject(SyncSettingsFragment fragment);
}
