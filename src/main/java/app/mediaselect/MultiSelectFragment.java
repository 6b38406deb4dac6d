/*
 * Adds multi-item selection to a list fragment by pairing a SelectionTracker with one items list,
 * which the key provider and the touch lookup both read. When the first item is selected, the
 * selection observer switches the mode to MULTIPLE, which turns off pull-to-refresh and asks the
 * host activity to start an action mode. The action mode borrows the fragment's own options-menu
 * methods. Emptying the selection, closing the action mode or pressing back returns to NONE, which
 * clears the selection, turns refresh back on and finishes the action mode. After every selection
 * change the current mode is sent to a parent fragment or activity that implements
 * ChoiceModeListener.
 */
package app.mediaselect;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.selection.Selection;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;

import app.activity2.FragmentExtensionsKt;
import app.activity2.ImageOptionsKt;
import app.base.ActionModeHost;
import app.theme.LogUtils;
import h.b.d.c0.image.ImageOptions;

import io.zalmedor.pipphotos.widget.EmptyLayout;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MultiSelectFragment<T extends Parcelable, V extends MediaItemView<T>, P extends MediaPresenterView<T, V>>
        extends LayoutManagerFragment<V, P> implements MediaItemView<T> {

    /**
     * Built in onViewCreated. Until then it is null, and the count, check and selection queries
     * return 0, false or an empty list.
     */
    public SelectionTracker<T> selectionTracker;
    public HashMap checkedStates;
    /**
     * Changed only through setSelectionMode. The selection observer reads it to decide whether a
     * new selection should open action mode.
     */
    public SelectionMode choiceMode = SelectionMode.NONE;
    /**
     * Assigned in onResumed; getOptions throws if it is read earlier.
     */
    public ImageOptions options;
    /**
     * Stored when the action mode is created. It is used to refresh the title on selection changes
     * and is finished when the mode returns to NONE.
     */
    public ActionMode actionMode;

    @NotNull
    public final ImageOptions getOptions() {
        ImageOptions imageOptions = this.options;
        if (imageOptions == null) {
            Intrinsics.throwUninitializedPropertyAccessException("opt");
            throw null;
        } else {
            return imageOptions;
        }
    }

    /**
     * Passed to the host activity on entering MULTIPLE. Menu creation, preparation and clicks go
     * through the fragment's own options-menu methods, so the action bar shows the items the
     * fragment builds there.
     */
    public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onActionItemClicked(@Nullable ActionMode mode, @Nullable MenuItem item) {
            // A click is passed to onOptionsItemSelected and always reported as handled, whatever
            // that method returns.
            if (item != null) {
                onOptionsItemSelected(item);
                return true;
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(@Nullable ActionMode mode, @Nullable Menu menu) {
            MenuInflater menuInflater;
            // If the menu, the activity or its inflater is missing, this returns false and no
            // action mode starts.
            if (menu != null) {
                Activity activity = getActivity();
                if (activity != null) {
                    MenuInflater inflater = activity.getMenuInflater();
                    if (inflater != null) {
                        menuInflater = inflater;
                        Intrinsics.checkExpressionValueIsNotNull(menuInflater, "activity?.menuInflater ?: return false");

                        // set the default show-as-action flag of the menu items to 0 (never) through reflection
                        if (menu instanceof MenuBuilder) {
                            // Any failure of the reflective lookup or call escapes this method
                            // unchanged.
                            try {
                                Method method = MenuBuilder.class.getDeclaredMethod("setDefaultShowAsAction", Integer.TYPE);
                                Intrinsics.checkExpressionValueIsNotNull(method, "MenuBuilder::class.java.…Action\", Int::class.java)");
                                method.invoke(menu, 0);
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }

                        // place the action mode bar at the bottom or the top
                        Activity hostActivity = getActivity();
                        View topActionBar = null;
                        if (hostActivity != null) {
                            Window window = hostActivity.getWindow();
                            if (window != null) {
                                View decorView = window.getDecorView();
                                if (decorView != null) {
                                    topActionBar = decorView.findViewById(androidx.appcompat.R.id.action_mode_bar);
                                }
                            }
                        }

                        // If the bar view isn't found, or its layout params are not FrameLayout
                        // params, its position is left as it is.
                        if (topActionBar != null) {
                            ViewGroup.LayoutParams barLayoutParams = topActionBar.getLayoutParams();
                            if (barLayoutParams instanceof FrameLayout.LayoutParams) {
                                boolean showAtBottom = getPropertiesRepository().isUseBottomAppBar();
                                ((FrameLayout.LayoutParams) barLayoutParams).gravity = showAtBottom ? Gravity.BOTTOM : Gravity.TOP;
                                topActionBar.setLayoutParams(barLayoutParams);
                            }
                        }

                        // Stored before the menu is built so later selection changes can
                        // invalidate this mode and refresh its title.
                        actionMode = mode;
                        onCreateOptionsMenu(menu, menuInflater);
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(@Nullable ActionMode mode) {
            // Closing the action mode from its own controls returns the fragment to NONE. That
            // clears the selection and turns refresh back on.
            setSelectionMode(SelectionMode.NONE);
        }

        @Override
        public boolean onPrepareActionMode(@Nullable ActionMode mode, @Nullable Menu menu) {
            if (menu != null) {
                if (mode != null) {
                    // The title is formatted with the current count, for example 3 when three keys
                    // are selected. It is rebuilt each time the selection observer invalidates the
                    // mode.
                    mode.setTitle(MultiSelectFragment.this.getString(io.zalmedor.pipphotos.R.string.pp_common_checked_items_title,
                            MultiSelectFragment.this.getCheckedItemCount()));
                }
                getThemeHelper().applyActionModeColors(getActivity(), mode);
                onPrepareOptionsMenu(menu);
                return true;
            }
            return false;
        }

        // rethrows the given exception unchanged without declaring it
        @SuppressWarnings("unchecked")
        private <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
            throw (E) thrown;
        }
    };

    @Nullable
    public final ActionMode getActionMode() {
        return actionMode;
    }

    public final List<T> getItems() {
        return items;
    }

    /**
     * 获取选中条目的数目
     *
     * @return Number of checked items.
     */
    public final int getCheckedItemCount() {
        // Counts the keys in the tracker's selection.
        SelectionTracker<T> tracker = selectionTracker;
        if (tracker != null) {
            Selection<T> selection = tracker.getSelection();
            if (selection != null) {
                return selection.size();
            }
        }
        return 0;
    }

    @NotNull
    public SelectionMode getChoiceModeValue() {
        return choiceMode;
    }

    @NotNull
    public abstract Class<T> getItemClass();

    /**
     * 判断当前是否所有条目都被选中
     */
    public final boolean isAllSelected() {
        SelectionTracker<T> tracker = selectionTracker;
        boolean allSelected;
        if (tracker != null) {
            Selection<T> selection = tracker.getSelection();
            if (selection != null) {
                // Compares counts only. For example, 5 selected keys against 5 loaded items is
                // true, and 4 against 5 is false.
                allSelected = selection.size() == getItems().size();
                return allSelected;
            }
        }
        allSelected = false;
        return allSelected;
    }

    @NotNull
    public List<T> getSelectedItems() {
        List selected;
        SelectionTracker<T> tracker = selectionTracker;
        if (tracker != null) {
            Selection<T> selection = tracker.getSelection();
            if (selection != null) {
                // Copies the selection into a new list, so the result does not follow later
                // selection changes.
                selected = kotlin.collections.CollectionsKt.toList(selection);
                if (selected == null) {
                    return kotlin.collections.CollectionsKt.emptyList();
                }
                return selected;
            }
        }
        selected = kotlin.collections.CollectionsKt.emptyList();
        return selected;
    }

    /**
     * 设置某个条目的选中状态
     */
    public void setItemChecked(@NotNull T item, boolean check) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Allowed only in MULTIPLE mode, otherwise it throws IllegalStateException. With no
        // tracker the call does nothing.
        boolean multiple = choiceMode == SelectionMode.MULTIPLE;
        if (!multiple) {
            throw new IllegalStateException(("Check failed."));
        } else {
            SelectionTracker<T> tracker = selectionTracker;
            if (tracker != null) {
                tracker.setItemsSelected(kotlin.collections.CollectionsKt.listOf(item), check);
                return;
            }
        }
    }

    /**
     * 此方法覆盖MediaItemView的方法。
     */
    @Override
    public void setItems(@NotNull List<? extends T> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        // The list is cleared and refilled in place rather than replaced, because the key provider
        // and the item lookup hold this same instance.
        this.items.clear();
        this.items.addAll(items);
        onItemsLoaded(items);
    }

    /**
     * 获取某条目的选中状态
     */
    public boolean isItemChecked(@NotNull T item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        SelectionTracker<T> tracker = selectionTracker;
        if (tracker != null) {
            return tracker.isSelected(item);
        }
        return false;
    }

    @Override
    public void clearViewCache() {
        // Clears the checked-state map if one exists; onDestroyView calls this.
        HashMap map = checkedStates;
        if (map != null) {
            map.clear();
        }
    }

    /**
     * 开关选择模式
     */
    @Override
    public void setSelectionMode(@NotNull SelectionMode choiceMode) {
        Intrinsics.checkParameterIsNotNull(choiceMode, "choiceMode");
        // The mode is written before the selection is cleared. The selection observer therefore
        // sees NONE and does not call setSelectionMode again.
        this.choiceMode = choiceMode;
        switch (choiceMode) {
            case MULTIPLE:
                // Pull-to-refresh stays off while selecting. If the activity is not an
                // ActionModeHost, only the field and the refresh state change.
                if (isRefreshEnabled()) {
                    getRefreshIndicator().setEnabled(false);
                }
                FragmentActivity activity = getActivity();
                if (activity instanceof ActionModeHost) {
                    ((ActionModeHost) activity).startSupportActionMode(actionModeCallback);
                    return;
                }
                break;
            case NONE:
                SelectionTracker<T> tracker = selectionTracker;
                if (tracker != null) {
                    tracker.clearSelection();
                }

                if (isRefreshEnabled()) {
                    getRefreshIndicator().setEnabled(true);
                }

                // The subclass is told the selection is gone before any open action mode is
                // finished.
                onSelectionEmpty();
                ActionMode mode = actionMode;
                if (mode != null) {
                    mode.finish();
                    return;
                }
                break;
            default:
                // Any SelectionMode value other than MULTIPLE or NONE throws
                // IllegalStateException.
                throw (new IllegalStateException());
        }
    }

    /**
     * 子类实现此方法，用于处理选中条目被清空的情况
     */
    public abstract void onSelectionEmpty();

    public abstract void onDeleteConfirmed(@NotNull List<? extends T> items);

    /**
     * 子类实现此方法,用于通知已加载数据
     */
    public abstract void onItemsLoaded(@NotNull List<? extends T> items);

    /**
     * 重置选择过程.
     */
    @Override
    public void refresh() {
        // Only drops the current selection; it does not reload data.
        SelectionTracker<T> tracker = selectionTracker;
        if (tracker != null) {
            tracker.clearSelection();
        }
    }

    public abstract void loadData();

    /**
     * 子类实现此方法,用于处理空布局的回调
     */
    public abstract void onEmptyAction(int state);

    @Override
    public boolean onBackPressed() {
        // In MULTIPLE mode, back ends selection and consumes the press. In any other mode, back
        // falls through to the superclass.
        if (getChoiceModeValue() == SelectionMode.MULTIPLE) {
            setSelectionMode(SelectionMode.NONE);
            refresh();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.INSTANCE.logInfo(getLogTag(), "onResume: choice mode " + getChoiceModeValue());
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        // Stores the selection in the bundle so that onViewCreated can restore it through the
        // tracker.
        SelectionTracker<T> tracker = selectionTracker;
        if (tracker != null) {
            tracker.onSaveInstanceState(outState);
        }

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // A swipe reloads through loadData, and a retry on the empty layout passes its state to
        // onEmptyAction.
        getRefreshIndicator().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                loadData();
            }
        });
        getEmptyLayout().setOnEmptyListener((new EmptyLayout.OnEmptyListener() {
            @Override
            public void onRetry(int state) {
                onEmptyAction(state);
            }
        }));
        // The adapter is attached before the tracker is built. The saved bundle is then handed to
        // the tracker as is, including null on first creation.
        setAdapter(createAdapter());
        selectionTracker = createSelectionTracker();
        SelectionTracker<T> tracker = selectionTracker;
        if (tracker != null) {
            tracker.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // Options are fetched again on every onResumed, so getOptions is usable only after the
        // first one.
        options = ImageOptionsKt.imageOptions(this);
    }

    /**
     * Allowed only in MULTIPLE mode. It selects or deselects every loaded item in one call and
     * does nothing if there is no tracker.
     */
    public final void selectAll(boolean check) {
        boolean multiple = choiceMode == SelectionMode.MULTIPLE;
        if (!multiple) {
            throw new IllegalStateException(("Check failed."));
        } else {
            SelectionTracker<T> tracker = selectionTracker;
            if (tracker != null) {
                tracker.setItemsSelected(items, check);
                return;
            }
        }
    }

    public SelectionTracker<T> createSelectionTracker() {
        // The key provider and the lookup share this.items, so the keys are the item objects and a
        // key's position is its list index. Keys are saved as Parcelables of getItemClass.
        SelectionTracker<T> tracker = (new SelectionTracker.Builder<T>(
                "multiple-selection",
                getRecyclerView(),
                new ListKeyProvider<T>(1, this.items),
                new RecyclerItemLookup<T>(getRecyclerView(), this.items),
                StorageStrategy.createParcelableStorage(this.getItemClass())))
                .build();

        tracker.addObserver(new SelectionTracker.SelectionObserver<T>() {
            @Override
            public void onSelectionChanged() {
                LogUtils.INSTANCE.logInfo(MultiSelectFragment.this.getLogTag(), "onSelectionChanged: " + tracker.hasSelection() + " " + MultiSelectFragment.this.choiceMode);
                // A first selection while in NONE switches to MULTIPLE. Later changes refresh the
                // count through the action mode, or through the fragment title when there is no
                // action mode. Deselecting the last item while in MULTIPLE returns to NONE; an
                // empty selection in any other mode only calls onSelectionEmpty.
                if (tracker.hasSelection()) {
                    if (MultiSelectFragment.this.choiceMode != SelectionMode.NONE) {
                        ActionMode mode = actionMode;
                        if (mode != null) {
                            mode.invalidate();
                        } else {
                            String title = MultiSelectFragment.this.getString(io.zalmedor.pipphotos.R.string.pp_common_checked_items_title, MultiSelectFragment.this.getCheckedItemCount());
                            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.pp_co…e, getCheckedItemCount())");
                            FragmentExtensionsKt.setTitle(MultiSelectFragment.this, title);
                        }
                    } else {
                        MultiSelectFragment.this.setSelectionMode(SelectionMode.MULTIPLE);
                    }
                } else if (choiceMode != SelectionMode.MULTIPLE) {
                    onSelectionEmpty();
                } else {
                    MultiSelectFragment.this.setSelectionMode(SelectionMode.NONE);
                }
                // Listeners are told after every selection change, even when the mode did not
                // change.
                notifyChoiceModeChanged();
            }
        });

        return tracker;
    }

    /**
     * Both the parent fragment and the activity are told when each implements ChoiceModeListener.
     */
    public final void notifyChoiceModeChanged() {
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof ChoiceModeListener) {
            ((ChoiceModeListener) parent).onChoiceModeChanged(this.choiceMode);
        }
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ChoiceModeListener) {
            ((ChoiceModeListener) activity).onChoiceModeChanged(this.choiceMode);
        }
    }

    @NotNull
    public abstract RecyclerView.Adapter<?> createAdapter();

    /**
     * This one list is shared by reference with the key provider and the item lookup, so it must
     * only be changed in place.
     */
    public final ArrayList<T> items = new ArrayList<T>();
}
