/*
 * Defines six constants, LOADING through SUCCESS, naming cloud load states.
 */
package app.cloud.sync;

public enum CloudLoadState {
  LOADING,
  NO_NETWORK,
  NOT_MEMBER,
  NO_CLOUD_SYNC_PERMISSION,
  NO_WORK_INFOS,
  SUCCESS
}
