/*
 * Assigns a PropertiesRepository straight into a CloudSyncListFragment's field.
 */
package app.cloud.sync;

import app.account.PropertiesRepository;

public final class ResultSetter {
  public static void setMetadata(CloudSyncListFragment target, PropertiesRepository field) {
    target.propertiesRepository = field;
  }
}
