/*
 * Contract for filling an UploadFilesService's dependency fields; UploadFilesComponent implements
 * it.
 */
package app.upload.di;

import io.zalmedor.pipphotos.service.uploadfiles2.UploadFilesService;

/**
 * Upload files dependency injector
 */
public interface UploadFilesInjector {
    void inject(UploadFilesService service);
}
