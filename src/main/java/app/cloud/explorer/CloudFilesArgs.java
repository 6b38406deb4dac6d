package app.cloud.explorer;

import androidx.fragment.app.Fragment;

import app.account.CloudAccount;
import app.activity2.ViewModelsKt;
import app.cloud.storage.CloudStorage;
import app.cloud.storage.FileItem;
import h.b.d.c0.image.ImageAdapter;

/**
 * Module of one folder fragment: the folder path comes from its own arguments, while the account,
 * storage client and image loader are the ones the hosting explorer already holds, so every folder
 * of an account shares one client.
 */
public final class CloudFilesArgs {
    public final CloudFilesFragment fragment;

    public CloudFilesArgs(CloudFilesFragment fragment) {
        this.fragment = fragment;
    }

    public final WebDavExplorerFragment getExplorer() {
        // requireParentFragment throws when the fragment is not nested, and the cast fails when
        // the parent is not a WebDavExplorerFragment.
        Fragment parent = fragment.requireParentFragment();
        return (WebDavExplorerFragment) parent;
    }

    public final String provideRootPath() {
        // requireArguments throws when the fragment has no arguments. The result is null when the
        // arguments carry no EXTRA_PARENT.
        return fragment.requireArguments().getString(CloudFilesFragment.EXTRA_PARENT);
    }

    public final CloudStorage provideCloudStorage() {
        return getExplorer().getCloudStorage();
    }

    public final CloudAccount provideSettings() {
        return getExplorer().getCloudAccount();
    }

    public final ImageAdapter<FileItem> provideImageCache() {
        return getExplorer().getImageLoader();
    }

    // Activity-scoped, so it is the same view model the explorer observes for upload results.
    public final CloudExplorerViewModel provideConfig() {
        return ViewModelsKt.obtainViewModel(fragment.requireActivity(), CloudExplorerViewModel.class);
    }
}
