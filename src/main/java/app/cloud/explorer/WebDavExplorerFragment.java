/*
 * Drives a folder browser for a cloud account. Each visited folder is shown by a child
 * CloudFilesFragment, tagged with its path, inside filesFrame, and a BreadcrumbsView records the
 * trail; the current crumb decides which child counts as current. onAttach builds a component that
 * fills the account, storage, logger and title fields, then obtains the CloudExplorerViewModel.
 * onViewCreated binds the breadcrumbs, seeds the root folder on first creation and observes upload
 * and error LiveData. Folder clicks, back presses and breadcrumb taps all go through showFolder,
 * and most menu items are forwarded to the current child and logged.
 */
package app.cloud.explorer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import app.account.CloudAccount;
import app.account.LayoutManagerType;
import app.activity2.FragmentExtensionsKt;
import app.activity2.ViewModelsKt;
import app.base.BaseFragment;
import app.cloud.storage.CloudStorage;
import app.cloud.storage.FileItem;
import app.common.OnceValue;
import app.mediaselect.LayoutManagerFragment;
import app.mediaselect.SelectionMode;
import app.model.ContentAction;
import app.model.ContentViewLogger;
import app.theme.LogUtils;
import app.theme.ThemeStyler;
import h.b.d.c0.image.ImageAdapter;

import io.zalmedor.pipphotos.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import moe.feng.common.view.breadcrumbs.BreadcrumbsCallback;
import moe.feng.common.view.breadcrumbs.BreadcrumbsView;
import moe.feng.common.view.breadcrumbs.model.IBreadcrumbItem;

public final class WebDavExplorerFragment extends BaseFragment implements FileClickListener {

    /**
     * These fields are filled in onAttach through the component built there; the getters below
     * throw UninitializedPropertyAccessException if one is read while still null.
     */
    public CloudStorage cloudStorage;
    public ImageAdapter<FileItem> imageLoader;
    /**
     * Shown as the screen title by onCreateOptionsMenu, but only while the current folder is not
     * in selection mode.
     */
    public String title;
    public CloudAccount cloudAccount;
    public ContentViewLogger answers;
    /**
     * Assigned in onAttach through the hosting activity, not by the component injection.
     */
    public CloudExplorerViewModel viewModel;
    /**
     * Bound in onViewCreated; its current item supplies the current path, so anything resolving
     * the current folder needs the view to exist.
     */
    public BreadcrumbsView breadcrumbsView;
    /**
     * Set only when the attaching context implements AccountDeleteListener, and cleared again in
     * onDetach.
     */
    public AccountDeleteListener accountListener;
    /**
     * Emptied by clearViewCache when the view is destroyed.
     */
    public HashMap viewCache;

    /**
     * Each getter below returns its field or throws UninitializedPropertyAccessException naming
     * the field when it is still null.
     */
    public final CloudAccount getCloudAccount() {
        CloudAccount account = this.cloudAccount;
        if (account == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cloudAccount");
        }

        return account;
    }

    public final CloudStorage getCloudStorage() {
        CloudStorage storage = this.cloudStorage;
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cloudStorage");
        }

        return storage;
    }

    public final ImageAdapter<FileItem> getImageLoader() {
        ImageAdapter<FileItem> loader = this.imageLoader;
        if (loader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageLoader");
        }

        return loader;
    }

    public final CloudExplorerViewModel getViewModel() {
        CloudExplorerViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return model;
    }

    @Override
    public void onItemClick(FileItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Clicks on files are ignored. A folder click shows the folder's fragment first, then
        // pushes a crumb with the folder's name and path, so that crumb becomes the current item
        // that getCurrentFragment resolves.
        Boolean folder = item.isFolder();
        Intrinsics.checkExpressionValueIsNotNull(folder, "item.folder");
        if (folder.booleanValue()) {
            String path = item.getPath();
            Intrinsics.checkExpressionValueIsNotNull(path, "item.path");
            this.showFolder(path);
            BreadcrumbsView breadcrumbs = this.breadcrumbsView;
            if (breadcrumbs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("breadcrumbsView");
            }

            breadcrumbs.addItem(BreadcrumbItem.create(item.getName(), item.getPath()));
        }

    }

    @Override
    public void clearViewCache() {
        // A null cache is left alone, so calling this before anything was cached does nothing.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Creates a fresh folder fragment for the path. Callers register it under the same path as its
     * tag, which is how findFragment locates it later.
     */
    public final CloudFilesFragment newFileFragment(String path) {
        CloudFilesFragment.Companion factory = CloudFilesFragment.factory;
        return factory.create(path);
    }

    /**
     * Looks a child up by tag, where tags are folder paths; returns null when there is no child
     * manager or no child has that tag.
     */
    public final Fragment findFragment(String tag) {
        FragmentManager manager = this.getChildManager();
        Fragment fragment;
        if (manager != null) {
            fragment = manager.findFragmentByTag(tag);
        } else {
            fragment = null;
        }

        return fragment;
    }

    /**
     * Keeps one child fragment per visited path. Every attached CloudFilesFragment is detached;
     * then the child tagged with path is reattached, or added to filesFrame on a first visit. All
     * of this happens in one committed transaction. Detaching instead of removing keeps earlier
     * folders' instances for reuse when going back.
     */
    public final void showFolder(String path) {
        FragmentTransaction transaction = null;
        FragmentManager manager = this.getChildManager();
        if (manager != null) {
            transaction = manager.beginTransaction();
        }

        FragmentManager fragmentManager = this.getChildManager();
        List<Fragment> fragments;
        if (fragmentManager != null) {
            fragments = fragmentManager.getFragments();
        } else {
            fragments = null;
        }

        if (fragments != null) {
            // Detaching the folder children first leaves the target as the only attached folder,
            // so folders do not overlap in filesFrame.
            Iterator<Fragment> iterator = fragments.iterator();

            while (iterator.hasNext()) {
                Fragment child = iterator.next();
                if (child instanceof CloudFilesFragment && !child.isDetached() && transaction != null) {
                    transaction.detach(child);
                }
            }
        }

        // Example: moving from /a to /a/b for the first time detaches /a and adds a new fragment
        // tagged /a/b; a later showFolder("/a") reattaches the fragment tagged /a.
        Fragment fragment = this.findFragment(path);
        if (fragment == null) {
            if (transaction != null) {
                transaction.add(R.id.filesFrame, (Fragment) this.newFileFragment(path), path);
            }
        } else if (transaction != null) {
            transaction.attach(fragment);
        }

        if (transaction != null) {
            transaction.commit();
        }

    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        // Builds the file component around a CloudAccountLoader wrapping this fragment and fills
        // the injected fields. This must happen before answers is read below, or the null check
        // throws.
        FileComponentImpl.builder().setAppComponent(this.getAppComponent()).setFileModule(new CloudAccountLoader(this)).build().inject(this);
        // Without a listener, the delete-account menu item only logs its action.
        if (context instanceof WebDavExplorerFragment.AccountDeleteListener) {
            this.accountListener = (WebDavExplorerFragment.AccountDeleteListener) context;
        }

        ContentViewLogger logger = this.answers;
        if (logger == null) {
            Intrinsics.throwUninitializedPropertyAccessException("answers");
        }

        logger.logContentView(ContentAction.AttachActivity);
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        // The view model is obtained through the hosting activity, not this fragment, and is
        // assigned only here, so it cannot be read before attach.
        this.viewModel = ViewModelsKt.obtainViewModel(activity, CloudExplorerViewModel.class);
    }

    @Override
    public boolean onBackPressed() {
        BreadcrumbsView breadcrumbs = this.breadcrumbsView;
        if (breadcrumbs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("breadcrumbsView");
        }

        Collection items = breadcrumbs.getItems();
        Intrinsics.checkExpressionValueIsNotNull(items, "breadcrumbsView.items");
        // Back is handled in three tiers: first leave selection mode on the current folder,
        // otherwise pop one breadcrumb level, otherwise defer to BaseFragment.
        if (!items.isEmpty()) {
            CloudFilesFragment fragment = this.getCurrentFragment();
            if (fragment != null) {
                SelectionMode mode = fragment.getChoiceModeValue();
                if (mode != SelectionMode.NONE) {
                    fragment.setSelectionMode(SelectionMode.NONE);
                    return true;
                }
            }
        }

        breadcrumbs = this.breadcrumbsView;
        if (breadcrumbs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("breadcrumbsView");
        }

        // Pops only when there are crumbs beyond the root. Example: with crumbs [root, /a], the
        // fragment tagged /a is removed, the /a crumb is popped, and showFolder reattaches the
        // fragment tagged with the root path.
        if (breadcrumbs.getItems().size() > 1) {
            breadcrumbs = this.breadcrumbsView;
            if (breadcrumbs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("breadcrumbsView");
            }

            IBreadcrumbItem currentItem = breadcrumbs.getCurrentItem();
            Intrinsics.checkExpressionValueIsNotNull(currentItem, "breadcrumbsView.getCurrentItem<BreadcrumbItem>()");
            BreadcrumbItem breadcrumbItem = (BreadcrumbItem) currentItem;
            BreadcrumbItem.Selection selection = breadcrumbItem.getSelection();
            Intrinsics.checkExpressionValueIsNotNull(selection, "breadcrumbItem.selectedItem");
            LogUtils.INSTANCE.logInfo(this.getLogTag(), "onBackPressed: " + selection);
            String path = selection.getPath();
            Intrinsics.checkExpressionValueIsNotNull(path, "selectedItem.path");
            // The folder being left is removed rather than detached, so revisiting it later builds
            // a fresh fragment; this removal is committed separately from the showFolder
            // transaction.
            Fragment fragment = this.findFragment(path);
            FragmentTransaction transaction = null;
            FragmentManager manager = this.getChildManager();
            if (manager != null) {
                transaction = manager.beginTransaction();
            }

            if (fragment != null && transaction != null) {
                transaction.remove(fragment);
                if (transaction != null) {
                    transaction.commit();
                }
            }

            breadcrumbs = this.breadcrumbsView;
            if (breadcrumbs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("breadcrumbsView");
            }

            // The crumb is popped before reading the current item, so the previous folder becomes
            // current.
            breadcrumbs.removeLastItem();
            breadcrumbs = this.breadcrumbsView;
            if (breadcrumbs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("breadcrumbsView");
            }

            currentItem = breadcrumbs.getCurrentItem();
            Intrinsics.checkExpressionValueIsNotNull(currentItem, "breadcrumbsView.getCurrentItem<BreadcrumbItem>()");
            breadcrumbItem = (BreadcrumbItem) currentItem;
            BreadcrumbItem.Selection previousSelection = breadcrumbItem.getSelection();
            Intrinsics.checkExpressionValueIsNotNull(previousSelection, "breadcrumbsView.getCurre\u2026crumbItem>().selectedItem");
            String previousPath = previousSelection.getPath();
            Intrinsics.checkExpressionValueIsNotNull(previousPath, "breadcrumbsView.getCurre\u2026Item>().selectedItem.path");
            this.showFolder(previousPath);
            return true;
        }

        // With at most one crumb and no selection to clear, the base class decides whether back is
        // consumed.
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the options menu callbacks below are not invoked for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        LogUtils.INSTANCE.logInfo(this.getLogTag(), "onCreateOptionsMenu: ");
        CloudFilesFragment currentFragment = this.getCurrentFragment();
        SelectionMode mode;
        if (currentFragment != null) {
            mode = currentFragment.getChoiceModeValue();
        } else {
            mode = null;
        }

        // The title is set only when a current folder exists and is not selecting; otherwise the
        // existing title stays.
        if (currentFragment != null && mode == SelectionMode.NONE) {
            String fragmentTitle = this.title;
            if (fragmentTitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
            }

            FragmentExtensionsKt.setTitle(this, fragmentTitle);
        }

        // Inflated on each call; onPrepareOptionsMenu then adjusts visibility according to the
        // selection mode.
        inflater.inflate(R.menu.fragment_web_dav_explorer, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_file_explorer, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so that a detached fragment no longer holds the activity it was attached to.
        this.accountListener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        CloudFilesFragment currentFragment;
        ContentViewLogger logger;
        ContentAction action;
        LogUtils logUtils;
        String tag;
        StringBuilder builder;
        String prefix;
        // Each case forwards to the current folder fragment, if there is one, and most record a
        // content action. Every path except a refused upload ends in the base implementation's
        // return value.
        switch (item.getItemId()) {
            case R.id.menu_check_all: {
                currentFragment = this.getCurrentFragment();
                if (currentFragment != null) {
                    // Passes the inverse of the item's checked state, which onPrepareOptionsMenu
                    // sets from isAllSelected: when everything is selected this deselects all,
                    // otherwise it selects all.
                    currentFragment.selectAll(!item.isChecked());
                }
                break;
            }
            case R.id.menu_choice_mode: {
                currentFragment = this.getCurrentFragment();
                // Multiple selection is entered only from NONE, and only then is the action
                // logged.
                if (currentFragment != null && currentFragment.getChoiceModeValue() == SelectionMode.NONE) {
                    currentFragment.setSelectionMode(SelectionMode.MULTIPLE);
                    logger = this.answers;
                    if (logger == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("answers");
                    }

                    action = ContentAction.ChoiceMode;
                    logger.logContentView(action);
                }
                break;
            }
            case R.id.menu_delete:
                currentFragment = this.getCurrentFragment();
                if (currentFragment != null) {
                    // Deleting needs an active selection; outside selection mode the request only
                    // goes to the debug log.
                    if (currentFragment.getChoiceModeValue() != SelectionMode.NONE) {
                        currentFragment.deleteSelected();
                        logger = this.answers;
                        if (logger == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("answers");
                        }

                        action = ContentAction.Delete;
                        logger.logContentView(action);
                        break;
                    }
                    logUtils = LogUtils.INSTANCE;
                    tag = this.getLogTag();
                    builder = new StringBuilder();
                    prefix = "onOptionsItemSelected: delete file ";
                    logUtils.logDebug(tag, builder.append(prefix).append(currentFragment).append(" in ").append(currentFragment.getChoiceModeValue()).toString());
                }
                break;
            case R.id.menu_delete_account: {
                // The account is handed to the listener when one is attached; the action is logged
                // either way.
                WebDavExplorerFragment.AccountDeleteListener listener = this.accountListener;
                if (listener != null) {
                    CloudAccount account = this.cloudAccount;
                    if (account == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cloudAccount");
                    }

                    listener.onAccountDelete(account);
                }

                logger = this.answers;
                if (logger == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("answers");
                }

                action = ContentAction.DeleteAccount;
                logger.logContentView(action);
                break;
            }
            case R.id.menu_increase_column_count: {
                // The column and layout actions are logged even when there is no current folder.
                // Assigning the result here relies on CloudFilesFragment being a
                // LayoutManagerFragment.
                LayoutManagerFragment layoutFragment = this.getCurrentFragment();
                if (layoutFragment != null) {
                    layoutFragment.incrementSpanCount();
                }

                logger = this.answers;
                if (logger == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("answers");
                }

                action = ContentAction.IncreaseColumn;
                logger.logContentView(action);
                break;
            }
            case R.id.menu_layout_manager_grid: {
                LayoutManagerFragment layoutFragment = this.getCurrentFragment();
                if (layoutFragment != null) {
                    layoutFragment.applyLayoutManager(LayoutManagerType.GRID_LAYOUT_MANAGER);
                }

                logger = this.answers;
                if (logger == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("answers");
                }

                action = ContentAction.GridLayoutManager;
                logger.logContentView(action);
                break;
            }
            case R.id.menu_layout_manager_linear: {
                LayoutManagerFragment layoutFragment = this.getCurrentFragment();
                if (layoutFragment != null) {
                    layoutFragment.applyLayoutManager(LayoutManagerType.LINEAR_LAYOUT_MANAGER);
                }

                logger = this.answers;
                if (logger == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("answers");
                }

                action = ContentAction.LinearLayoutManager;
                logger.logContentView(action);
                break;
            }
            case R.id.menu_new_folder:
                currentFragment = this.getCurrentFragment();
                if (currentFragment != null) {
                    // The new-folder dialog opens only outside selection mode; otherwise the
                    // request is written to the debug log.
                    if (currentFragment.getChoiceModeValue() == SelectionMode.NONE) {
                        currentFragment.showCreateFolderDialog();
                        logger = this.answers;
                        if (logger == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("answers");
                        }

                        action = ContentAction.NewFolder;
                        logger.logContentView(action);
                        break;
                    }
                    logUtils = LogUtils.INSTANCE;
                    tag = this.getLogTag();
                    builder = new StringBuilder();
                    prefix = "onOptionsItemSelected: new album ";
                    logUtils.logDebug(tag, builder.append(prefix).append(currentFragment).append(" in ").append(currentFragment.getChoiceModeValue()).toString());
                }
                break;
            case R.id.menu_reduce_column_count: {
                LayoutManagerFragment layoutFragment = this.getCurrentFragment();
                if (layoutFragment != null) {
                    layoutFragment.decrementSpanCount();
                }

                logger = this.answers;
                if (logger == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("answers");
                }

                action = ContentAction.ReduceColumn;
                logger.logContentView(action);
                break;
            }
            case R.id.menu_rename: {
                // Rename and sorting are forwarded without logging a content action.
                CloudFilesFragment filesFragment = this.getCurrentFragment();
                if (filesFragment != null) {
                    filesFragment.renameSelected();
                }
                break;
            }
            case R.id.menu_sorting: {
                CloudFilesFragment filesFragment = this.getCurrentFragment();
                if (filesFragment != null) {
                    filesFragment.showSortDialog();
                }
                break;
            }
            case R.id.menu_upload_photos: {
                CloudExplorerViewModel model = this.viewModel;
                if (model == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                // When the view model refuses a new upload, the item is consumed here, and neither
                // the fragment nor the base handler sees it.
                if (!model.canStartUpload()) {
                    return true;
                }

                currentFragment = this.getCurrentFragment();
                if (currentFragment != null) {
                    // Uploads start only outside selection mode; otherwise the request is only
                    // logged.
                    if (currentFragment.getChoiceModeValue() == SelectionMode.NONE) {
                        currentFragment.uploadPhotos();
                        logger = this.answers;
                        if (logger == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("answers");
                        }

                        action = ContentAction.UploadPhotos;
                        logger.logContentView(action);
                        break;
                    }
                    logUtils = LogUtils.INSTANCE;
                    tag = this.getLogTag();
                    builder = new StringBuilder();
                    prefix = "onOptionsItemSelected: upload photos ";
                    logUtils.logDebug(tag, builder.append(prefix).append(currentFragment).append(" in ").append(currentFragment.getChoiceModeValue()).toString());
                }
                break;
            }
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        super.onPrepareOptionsMenu(menu);
        CloudFilesFragment currentFragment = this.getCurrentFragment();
        LogUtils logUtils = LogUtils.INSTANCE;
        String tag = this.getLogTag();
        StringBuilder builder = new StringBuilder();
        String prefix = "onPrepareOptionsMenu: current fragment ";
        logUtils.logInfo(tag, builder.append(prefix).append(currentFragment).toString());
        // With no current folder, the inflated defaults are kept. Otherwise visibility follows the
        // selection mode: browsing items show only in NONE, while delete and check-all show only
        // while selecting.
        if (currentFragment != null) {
            SelectionMode mode = currentFragment.getChoiceModeValue();
            // The traverse-photos item is hidden whenever a current folder exists.
            MenuItem menuItem = menu.findItem(R.id.menu_traverse_photos);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }

            menuItem = menu.findItem(R.id.menu_choice_mode);
            if (menuItem != null) {
                menuItem.setVisible(mode == SelectionMode.NONE);
            }

            menuItem = menu.findItem(R.id.menu_check_all);
            if (menuItem != null) {
                menuItem.setVisible(currentFragment.getChoiceModeValue() != SelectionMode.NONE);
                // The checked state mirrors isAllSelected, which the check-all handler inverts on
                // the next tap.
                menuItem.setChecked(currentFragment.isAllSelected());
            }

            menuItem = menu.findItem(R.id.menu_view_module);
            if (menuItem != null) {
                menuItem.setVisible(mode == SelectionMode.NONE);
            }

            menuItem = menu.findItem(R.id.menu_sorting);
            if (menuItem != null) {
                menuItem.setVisible(mode == SelectionMode.NONE);
            }

            menuItem = menu.findItem(R.id.menu_layout_manager);
            if (menuItem != null) {
                menuItem.setVisible(mode == SelectionMode.NONE);
            }

            menuItem = menu.findItem(R.id.menu_new_folder);
            if (menuItem != null) {
                menuItem.setVisible(mode == SelectionMode.NONE);
            }

            menuItem = menu.findItem(R.id.menu_upload_photos);
            if (menuItem != null) {
                menuItem.setVisible(mode == SelectionMode.NONE);
            }

            menuItem = menu.findItem(R.id.menu_delete);
            if (menuItem != null) {
                menuItem.setVisible(mode != SelectionMode.NONE);
            }

            menuItem = menu.findItem(R.id.menu_delete_account);
            if (menuItem != null) {
                menuItem.setVisible(mode == SelectionMode.NONE);
            }

            menuItem = menu.findItem(R.id.menu_rename);
            if (menuItem != null) {
                boolean renameVisible;
                // Rename needs selection mode and exactly one checked item; for example, two
                // checked items hide it.
                if (mode != SelectionMode.NONE && currentFragment.getCheckedItemCount() == 1) {
                    renameVisible = true;
                } else {
                    renameVisible = false;
                }

                menuItem.setVisible(renameVisible);
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain breadcrumbs_view; if it is missing, a NullPointerException is
        // thrown before anything else is wired.
        View foundView = FragmentExtensionsKt.findViewById(this, R.id.breadcrumbs_view);
        if (foundView == null) {
            Intrinsics.throwNpe();
        } else {
            BreadcrumbsView breadcrumbs = (BreadcrumbsView) foundView;
            this.breadcrumbsView = breadcrumbs;
            if (breadcrumbs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("breadcrumbsView");
            }

            breadcrumbs.setCallback(new BreadcrumbsCallback<BreadcrumbItem>() {
                @Override
                public void onNavigateBack(BreadcrumbItem item, int index) {
                    // Tapping an earlier crumb shows that crumb's folder; unlike onBackPressed, no
                    // fragment is removed here.
                    if (item != null) {
                        BreadcrumbItem.Selection selection = item.getSelection();
                        Intrinsics.checkExpressionValueIsNotNull(selection, "item.selectedItem");
                        String path = selection.getPath();
                        Intrinsics.checkExpressionValueIsNotNull(path, "item.selectedItem.path");
                        WebDavExplorerFragment.this.showFolder(path);
                    }

                }

                @Override
                public void onNavigateNewLocation(BreadcrumbItem item, int index) {
                    LogUtils.INSTANCE.logInfo(WebDavExplorerFragment.this.getLogTag(), "onNavigateNewLocation: ");
                }
            });
            // Only on first creation does the root folder fragment replace the contents of
            // filesFrame under the account's root path. The root crumb is added with the same path
            // so getCurrentFragment can find it. Skipping this on restore avoids replacing the
            // children the fragment manager brings back.
            if (savedInstanceState == null) {
                CloudAccount account = this.cloudAccount;
                if (account == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cloudAccount");
                }

                String rootPath = account.getRootPath();
                FragmentManager manager = this.getChildManager();
                if (manager != null) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    if (transaction != null) {
                        transaction.replace(R.id.filesFrame, this.newFileFragment(rootPath), rootPath);
                        if (transaction != null) {
                            transaction.commit();
                        }
                    }
                }

                BreadcrumbsView rootBreadcrumbs = this.breadcrumbsView;
                if (rootBreadcrumbs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("breadcrumbsView");
                }

                rootBreadcrumbs.addItem(BreadcrumbItem.create(this.getString(R.string.pp_server_root_name), rootPath));
            }

            CloudExplorerViewModel workModel = this.viewModel;
            if (workModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            // The observers use the view lifecycle owner, so they stop with the view and are
            // registered again each time the view is recreated.
            workModel.getWorkInfos().observe(this.getViewLifecycleOwner(), new Observer<List<WorkInfo>>() {
                @Override
                public final void onChanged(List<WorkInfo> workInfoList) {
                    // The current folder is read once per change, and only its pending upload is
                    // matched.
                    CloudFilesFragment folderFragment = WebDavExplorerFragment.this.getCurrentFragment();
                    Iterator<WorkInfo> iterator = workInfoList.iterator();

                    while (iterator.hasNext()) {
                        WorkInfo workInfo = iterator.next();
                        LogUtils.INSTANCE.logInfo(WebDavExplorerFragment.this.getLogTag(), "onViewCreated: upload work info " + workInfo);
                        Intrinsics.checkExpressionValueIsNotNull(workInfo, "workInfo");
                        WorkInfo.State state = workInfo.getState();
                        Intrinsics.checkExpressionValueIsNotNull(state, "workInfo.state");
                        if (!state.isFinished()) {
                            continue;
                        }

                        String workId = workInfo.getId().toString();
                        Intrinsics.checkExpressionValueIsNotNull(workId, "workInfo.id.toString()");
                        // When a finished work item's id matches the folder's stored upload work
                        // id, the id is cleared and the folder reloads its data; the loop stops at
                        // the first match.
                        if ((folderFragment != null ? folderFragment.getUploadWorkId() : null) != null && Intrinsics
                                .areEqual((Object) folderFragment.getUploadWorkId(), (Object) workId)) {
                            folderFragment.setUploadWorkId((String) null);
                            folderFragment.loadData();
                            break;
                        }
                    }

                }
            });
            CloudExplorerViewModel progressModel = this.viewModel;
            if (progressModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            progressModel.getUploadProgress().observe(this.getViewLifecycleOwner(), new Observer<OnceValue<Integer>>() {
                @Override
                public final void onChanged(OnceValue<Integer> event) {
                    Integer messageRes = (Integer) event.take();
                    // A null result from take shows no toast.
                    if (messageRes != null) {
                        FragmentExtensionsKt.showToast(WebDavExplorerFragment.this, messageRes.intValue(), 0);
                    }

                }
            });
            CloudExplorerViewModel errorModel = this.viewModel;
            if (errorModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            errorModel.getErrorMessage().observe(this.getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public final void onChanged(String message) {
                    FragmentExtensionsKt.showToast(WebDavExplorerFragment.this, message, 0);
                }
            });
        }
    }

    @Override
    public void onResumed() {
        super.onResumed();
        ThemeStyler themeStyler = this.getThemeHelper();
        BreadcrumbsView breadcrumbs = this.breadcrumbsView;
        if (breadcrumbs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("breadcrumbsView");
        }

        // Breadcrumb colours are reapplied on every resume, which needs breadcrumbsView already
        // bound by onViewCreated.
        themeStyler.applyBreadcrumbColors(breadcrumbs);
    }

    /**
     * Resolves the current crumb's path to the child tagged with it. Returns null when there are
     * no crumbs, when no child has that tag, or when the child is another fragment type.
     */
    public final CloudFilesFragment getCurrentFragment() {
        String path = this.getCurrentPath();
        CloudFilesFragment current = null;
        if (path != null) {
            Fragment fragment = this.findFragment(path);
            if (fragment != null && fragment instanceof CloudFilesFragment) {
                current = (CloudFilesFragment) fragment;
            }
        }

        return current;
    }

    /**
     * Returns the path in the current crumb's selection, or null when the breadcrumb trail is
     * empty.
     */
    public final String getCurrentPath() {
        String path = null;
        BreadcrumbsView breadcrumbs = this.breadcrumbsView;
        if (breadcrumbs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("breadcrumbsView");
        }

        if (!breadcrumbs.getItems().isEmpty()) {
            breadcrumbs = this.breadcrumbsView;
            if (breadcrumbs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("breadcrumbsView");
            }

            IBreadcrumbItem currentItem = breadcrumbs.getCurrentItem();
            Intrinsics.checkExpressionValueIsNotNull(currentItem, "breadcrumbsView.getCurrentItem<BreadcrumbItem>()");
            BreadcrumbItem item = (BreadcrumbItem) currentItem;
            BreadcrumbItem.Selection selection = item.getSelection();
            Intrinsics.checkExpressionValueIsNotNull(selection, "breadcrumbsView.getCurre\u2026crumbItem>().selectedItem");
            path = selection.getPath();
        }

        return path;
    }

    /**
     * All child lookups and transactions go through here, so the folder fragments are children of
     * this fragment.
     */
    public final FragmentManager getChildManager() {
        return this.getChildFragmentManager();
    }

    /**
     * Implemented by the hosting context to receive the account when the delete-account menu item
     * is chosen.
     */
    public interface AccountDeleteListener {
        void onAccountDelete(CloudAccount account);
    }
}
