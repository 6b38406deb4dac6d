/*
 * Operation-list view over RecycledFileEntity items whose item views are RecycledPhotoItemView; it
 * adds no members.
 */
package app.photos.ui;

import app.account.RecycledFileEntity;
import app.operation.OperationListView;

public interface RecycledPhotoPresenterView extends OperationListView<RecycledFileEntity, RecycledPhotoItemView> {}
