/*
 * Operation-result view type narrowed to RecycledFileEntity items; it adds no members.
 */
package app.photos.ui;

import app.account.RecycledFileEntity;
import app.operation.OperationResultView;

public interface RecycledPhotoItemView extends OperationResultView<RecycledFileEntity> {}
