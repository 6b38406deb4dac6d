package app.cloud.explorer;

/**
 * Members-injection entry point of the cloud explorer: fills the injectable fields of a
 * WebDavExplorerFragment.
 */
public interface FileComponent {
    /**
     * The fragment's injected fields stay unset until this has run.
     */
    void inject(WebDavExplorerFragment fragment);
}
