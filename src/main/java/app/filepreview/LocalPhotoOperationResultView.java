/*
 * Operation result view narrowed to FileEntity items for the local photo screen.
 */
package app.filepreview;

import app.account.FileEntity;
import app.operation.OperationResultView;

public interface LocalPhotoOperationResultView extends OperationResultView<FileEntity> {
}
