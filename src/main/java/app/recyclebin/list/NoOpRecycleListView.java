/*
 * Implements RecycleListView with no behaviour. attach and showItems only reject null arguments
 * through the Kotlin null check, and the other methods do nothing, so nothing is shown or stored.
 */
package app.recyclebin.list;

import app.account.RecycledFileEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpRecycleListView implements RecycleListView {
    @Override
    public void setForcedUpdate(boolean value) {
    }

    @Override
    public void attach(RecycleListItemView view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public void detach() {
    }

    @Override
    public void showItems(List<RecycledFileEntity> items) {
        Intrinsics.checkNotNullParameter(items, "items");
    }
}
