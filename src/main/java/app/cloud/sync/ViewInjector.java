package app.cloud.sync;

import io.zalmedor.pipphotos.ui.cloud.sync.CloudSyncWizardFragment;

/**
 * Injection contract for SyncSettingsFragment.
 */
public interface ViewInjector {
  void inject(CloudSyncWizardFragment fragment);
}
