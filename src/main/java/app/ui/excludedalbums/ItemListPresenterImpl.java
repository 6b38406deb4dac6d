/*
 * Keeps one of two album-name sets in the properties repository in step with a list view.
 * excludedMode is fixed at construction and picks either the excluded set or the included set for
 * every read and write. Each delete or restore changes the repository by one name and then reloads
 * the whole list, so the view shows the stored set after every change.
 */
package app.ui.excludedalbums;

import app.account.PropertiesRepository;
import app.base.MvpPresenter;
import app.mediaselect.PageState;
import app.mediaselect.StatefulView;
import app.theme.LogUtils;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

final class ItemListPresenterImpl extends MvpPresenter<ItemListView> implements ItemListPresenter {

    private final PropertiesRepository repository;
    private final boolean excludedMode;

    public ItemListPresenterImpl(PropertiesRepository propertiesRepository, boolean excludedMode) {
        Intrinsics.checkNotNullParameter(propertiesRepository, "propertiesRepository");

        this.repository = propertiesRepository;
        this.excludedMode = excludedMode;
    }

    @Override
    public void loadItems(boolean isRestore) {
        LogUtils.INSTANCE.logInfo(getPresenterName(), "loadItems: START");

        Set<String> items;

        // Example: with excludedMode false and an included set of {"Camera"}, the view gets
        // SUCCESS and then the list ["Camera"].
        if (excludedMode) {
            items = repository.getExcludedLocalAlbums();
        } else {
            items = repository.getIncludedLocalAlbums();
        }

        // An empty set shows the EMPTY state, and showItems is not called.
        if (items.isEmpty()) {
            StatefulView mediaView = getView();

            // getView can return null; in that case each update is skipped without error.
            if (mediaView != null) {
                mediaView.showState(PageState.EMPTY);
            }
        } else {
            StatefulView mediaView = getView();

            if (mediaView != null) {
                mediaView.showState(PageState.SUCCESS);
            }

            ItemListView view1 = getView();
            if (view1 != null) {
                // The set is copied into a list in its iteration order.
                view1.showItems(CollectionsKt.toList(items));
            }
        }

        LogUtils.INSTANCE.logInfo(getPresenterName(), "loadItems: END");
    }

    @Override
    public void deleteItem(String str) {
        Intrinsics.checkNotNullParameter(str, "item");

        LogUtils.INSTANCE.logInfo(getPresenterName(), "deleteItem: START");
        LogUtils.INSTANCE.logInfo(getPresenterName(), "deleteItem: " + str);

        if (excludedMode) {
            repository.removeExcludedLocalAlbums(SetsKt.setOf(str));
        } else {
            repository.removeIncludedLocalAlbums(SetsKt.setOf(str));
        }

        // Reloads after the write so the view matches the repository again.
        loadItems(true);

        LogUtils.INSTANCE.logInfo(getPresenterName(), "deleteItem: END");
    }

    /**
     * Counterpart to deleteItem: puts a name back into the same set chosen by excludedMode, then
     * reloads.
     */
    public void restoreItem(String str) {
        Intrinsics.checkNotNullParameter(str, "item");

        if (excludedMode) {
            repository.addExcludedLocalAlbums(SetsKt.setOf(str));
        } else {
            repository.addIncludedLocalAlbums(SetsKt.setOf(str));
        }

        loadItems(true);
    }
}
