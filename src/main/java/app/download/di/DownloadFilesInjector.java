/*
 * Contract for filling a DownloadFilesService's dependency fields; DownloadFilesComponent
 * implements it.
 */
package app.download.di;

import io.zalmedor.pipphotos.service.downloadfiles.DownloadFilesService;

/**
 * Download files dependency injector
 */
public interface DownloadFilesInjector {
    void inject(DownloadFilesService service);
}
