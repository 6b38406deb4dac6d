/*
 * Media presenter view over RecycledFileEntity items with RecycleListItemView item views;
 * NoOpRecycleListView implements it.
 */
package app.recyclebin.list;

import app.account.RecycledFileEntity;
import app.mediaselect.MediaPresenterView;

public interface RecycleListView extends MediaPresenterView<RecycledFileEntity, RecycleListItemView> {}
