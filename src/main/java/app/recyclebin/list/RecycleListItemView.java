/*
 * Media item view type narrowed to RecycledFileEntity items; it adds no members.
 */
package app.recyclebin.list;

import app.account.RecycledFileEntity;
import app.mediaselect.MediaItemView;

public interface RecycleListItemView extends MediaItemView<RecycledFileEntity> {}
