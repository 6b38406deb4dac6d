/*
 * Contract for injecting into a CloudSyncListFragment, implemented by SettingsInjector.
 */
package app.cloud.sync;

public interface MembersInjector {
  void inject(CloudSyncListFragment fragment);
}
