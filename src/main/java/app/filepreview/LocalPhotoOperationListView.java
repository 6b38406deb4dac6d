/*
 * Operation list contract for local photos, reporting to LocalPhotoOperationResultView views.
 */
package app.filepreview;

import app.account.FileEntity;
import app.operation.OperationListView;

public interface LocalPhotoOperationListView
    extends OperationListView<FileEntity, LocalPhotoOperationResultView> {
}
