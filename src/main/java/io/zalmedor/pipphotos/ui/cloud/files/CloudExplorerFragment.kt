/*
 * Hosts a stack of per-folder CloudFilesFragment children for one cloud account, with a
 * breadcrumbs view that tracks the open folders. Child fragments are looked up by tag using the
 * folder path. The selected breadcrumb decides which child counts as current, and menu actions,
 * choice-mode checks and back presses are all routed to that child. Dagger injection and
 * view-model creation happen in onAttach, before onViewCreated reads cloudAccount and the view
 * model, and breadcrumbsView must be assigned before anything asks for the current path. Finished
 * background work matching the current child's upload id refreshes that child, and view-model
 * messages appear as toasts.
 */
package io.zalmedor.pipphotos.ui.cloud.files

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core.cloud.storage.CloudFile
import app.core.cloud.storage.CloudStorage
import app.core.photos.analytics.AnalyticsEvent
import app.core.photos.analytics.AnalyticsLogger
import app.core.photos.common.ViewModelFactory
import app.core.photos.common.findView
import app.core.photos.common.setFragmentTitle
import app.core.photos.common.showToast
import app.core.photos.model.CloudAccount
import app.core.photos.model.LayoutManagerType
import app.core.photos.ui.cloud.files.BreadcrumbItem
import app.core.photos.ui.cloud.files.DaggerFilesComponent
import app.core.photos.ui.cloud.files.FilesModule
import app.core.photos.ui.cloud.files.FilesViewModel
import app.core.photos.ui.cloud.files.OnCloudFileClickListener
import app.core.photos.ui.list.ChoiceMode
import app.core.photos.util.Logger
import app.core.photos.util.image.ImageLoader
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.base.BaseFragment
import javax.inject.Inject
import m.a.a.a.a.c
import moe.feng.common.view.breadcrumbs.BreadcrumbsView

class CloudExplorerFragment : BaseFragment(), OnCloudFileClickListener {
    /**
     * The host context is registered as this listener in onAttach when it implements it, and
     * cleared in onDetach; the delete-account menu item passes it the injected cloudAccount.
     */
    interface AccountDeleteListener {
        fun onDeleteAccount(account: CloudAccount)
    }

    /**
     * Supplies rootPath for the first folder fragment and root breadcrumb, and is the account
     * handed to accountListener.
     */
    @Inject
    lateinit var cloudAccount: CloudAccount

    @Inject
    lateinit var imageLoader: ImageLoader<CloudFile>
    @Inject
    lateinit var cloudStorage: CloudStorage
    /**
     * Shown as the fragment title from onCreateOptionsMenu, but only while the current child is
     * not in choice mode.
     */
    @Inject
    lateinit var title: String

    @Inject
    lateinit var answers: AnalyticsLogger
    var accountListener: AccountDeleteListener? = null

    private val childManager get() = getChildFragmentManager()

    /**
     * Built in onAttach from the host activity, so it must not be read before attach.
     */
    lateinit var viewModel: FilesViewModel
    /**
     * Assigned in onViewCreated; style(), currentPath and onBackPressed would throw if they ran
     * before that.
     */
    private lateinit var breadcrumbsView: BreadcrumbsView

    override fun style() {
        super.style()
        val styler = buttonStyler
        styler.style(breadcrumbsView)
    }

    /**
     * Null when there are no breadcrumbs; otherwise the path of the selected item of the current
     * breadcrumb, which is also the tag of that folder's child fragment.
     */
    private val currentPath: String? get() = if(breadcrumbsView.items.isNotEmpty())
        breadcrumbsView.getCurrentItem<BreadcrumbItem>().selectedItem.path
    else null

    /**
     * Null when there is no current path, no child carries that tag, or the tagged child is not a
     * CloudFilesFragment.
     */
    private val currentFilesFragment: CloudFilesFragment? get() = currentPath?.let {
            findFragmentByPath(it) as? CloudFilesFragment
        }

    private fun createFilesFragment(path: String): CloudFilesFragment = CloudFilesFragment.newInstance(path)

    /**
     * Each child is tagged with its folder path, so at most one child per path is found and
     * reused.
     */
    private fun findFragmentByPath(path: String): Fragment? = childManager?.findFragmentByTag(path)

    /**
     * Every attached CloudFilesFragment child is first passed to t.b, and then only the child for
     * path is handled. Folders visited before are reused instead of rebuilt, and a new one is
     * created only on the first visit.
     */
    private fun showFolder(path: String) {
        val t = childManager?.b()
        val fragments = childManager?.fragments
        fragments?.forEach { fragment ->
            // Hide all
            if(fragment is CloudFilesFragment && !fragment.isDetached) {
                t?.b(fragment)
            }
        }
        val fragment = findFragmentByPath(path)
        if(fragment == null) {
            // path is passed as the third argument, the same string findFragmentByPath later hands
            // to findFragmentByTag.
            t?.a(
                R.id.filesFrame,
                createFilesFragment(path),
                path
            )
        } else {
            t?.a(fragment)
        }
        t?.a()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to come first, because answers, cloudAccount and the other injected fields
        // are lateinit and are used right after.
        DaggerFilesComponent.builder().appComponent(appComponent).filesModule(FilesModule(this)).build()
            .inject(this)
        if(context is AccountDeleteListener) accountListener = context
        answers.log(AnalyticsEvent.AttachActivity)
        val activity = requireActivity()
        viewModel = ViewModelFactory.create(activity, FilesViewModel::class.java)
    }

    /**
     * Works in three stages. Leaving choice mode comes first. Otherwise, with more than one
     * breadcrumb, the top folder is popped. For example, with root > A > B and no selection, B is
     * dropped, A is shown and true is returned. With only the root left, the base class decides.
     */
    override fun onBackPressed(): Boolean {
        if(breadcrumbsView.items.isNotEmpty()) {
            // Exit choice mode first if current in choice mode
            val fragment = currentFilesFragment
            if(fragment != null) {
                val choiceMode = fragment.getChoiceMode()
                if(choiceMode != ChoiceMode.NONE) {
                    fragment.setChoiceMode(ChoiceMode.NONE)
                    return true
                }
            }
        }
        // A size of 1 means only the root breadcrumb is left, and the root is never popped here.
        if(breadcrumbsView.items.size > 1) {
            // Exit from current folder if it's not the root
            val selectedItem = breadcrumbsView.getCurrentItem<BreadcrumbItem>().selectedItem
            Logger.debug(logTag, "onBackPressed: $selectedItem")
            val path = selectedItem.path
            val fragment = findFragmentByPath(path)
            val t = childManager?.b()
            // The popped folder's child is handled only when both it and t exist, but the
            // breadcrumb is popped either way.
            if(fragment != null && t != null) {
                t.d(fragment)
                t.a()
            }
            // Remove the top breadcrumb
            breadcrumbsView.c()
            // Set current fragment
            val newPath = breadcrumbsView.getCurrentItem<BreadcrumbItem>().selectedItem.path
            showFolder(newPath)
            return true
        }

        // Otherwise, let the base fragment handle it
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the menu callbacks below are never invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Logger.debug(logTag, "onCreateOptionsMenu: ")
        // Set the title only when the current fragment in choice mode is none
        currentFilesFragment?.apply {
            if(getChoiceMode() == ChoiceMode.NONE) setFragmentTitle(this@CloudExplorerFragment, this@CloudExplorerFragment.title)
        }
        inflater.inflate(R.menu.fragment_web_dav_explorer, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? = inflater.inflate(
        R.layout.fragment_file_explorer,
        container, false
    )

    override fun onDetach() {
        super.onDetach()
        accountListener = null
    }

    /**
     * Most branches do nothing when there is no current child, yet the column, layout and
     * delete-account branches still log analytics. The result of super is returned even for
     * handled items, except when an upload is refused.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.getItemId()) {
            R.id.menu_check_all -> {
                currentFilesFragment?.apply {
                    // item.isChecked was set from isAllChecked in onPrepareOptionsMenu, so
                    // choosing it when everything is checked clears the selection, and otherwise
                    // selects all.
                    syncSelection(!item.isChecked)
                }
            }
            R.id.menu_choice_mode -> {
                currentFilesFragment?.apply {
                    if(getChoiceMode() == ChoiceMode.NONE) {
                        setChoiceMode(ChoiceMode.MULTIPLE)
                        this@CloudExplorerFragment.answers.log(AnalyticsEvent.ChoiceMode)
                    }
                }
            }
            // Deleting needs a selection, so outside choice mode the request is only logged as a
            // warning.
            R.id.menu_delete -> currentFilesFragment?.apply {
                if(getChoiceMode() != ChoiceMode.NONE) {
                    confirmDelete()
                    this@CloudExplorerFragment.answers.log(AnalyticsEvent.Delete)
                } else Logger.warn(this@CloudExplorerFragment.logTag, "onOptionsItemSelected: delete file " + this +
                    " in " + getChoiceMode())
            }
            R.id.menu_delete_account -> {
                accountListener?.onDeleteAccount(cloudAccount)
                answers.log(AnalyticsEvent.DeleteAccount)
            }
            R.id.menu_increase_column_count -> {
                currentFilesFragment?.apply {
                    incrementSpanCount()
                }
                answers.log(AnalyticsEvent.IncreaseColumn)
            }
            R.id.menu_layout_manager_grid -> {
                currentFilesFragment?.setLayoutManagerType(LayoutManagerType.GRID_LAYOUT_MANAGER)
                answers.log(AnalyticsEvent.GridLayoutManager)
            }
            R.id.menu_layout_manager_linear -> {
                currentFilesFragment?.setLayoutManagerType(LayoutManagerType.LINEAR_LAYOUT_MANAGER)
                answers.log(AnalyticsEvent.LinearLayoutManager)
            }
            R.id.menu_new_folder -> currentFilesFragment?.apply {
                if(getChoiceMode() == ChoiceMode.NONE) {
                    showCreateFolderDialog()
                    this@CloudExplorerFragment.answers.log(AnalyticsEvent.NewFolder)
                } else Logger.warn(this@CloudExplorerFragment.logTag, "onOptionsItemSelected: new album $this in ${getChoiceMode()}")
            }
            R.id.menu_reduce_column_count -> {
                currentFilesFragment?.apply { decrementSpanCount() }
                answers.log(AnalyticsEvent.ReduceColumn)
            }
            R.id.menu_rename -> {
                currentFilesFragment?.showItemActions()
            }
            R.id.menu_sorting -> currentFilesFragment?.apply {
                showSortingDialog()
            }
            R.id.menu_upload_photos -> {
                // When the view model refuses uploads, the click is consumed without any picker or
                // analytics.
                if(!viewModel.canUpload()) return true
                currentFilesFragment?.apply {
                    if(getChoiceMode() == ChoiceMode.NONE) {
                        pickImages()
                        this@CloudExplorerFragment.answers.log(AnalyticsEvent.UploadPhotos)
                    } else Logger.warn(this@CloudExplorerFragment.logTag, "onOptionsItemSelected: upload photos $this in ${getChoiceMode()}")
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With no current child the menu stays as inflated. Otherwise choice mode picks the set:
     * browsing items appear only in mode NONE, and delete and check-all appear only in a selection
     * mode.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val fragment = currentFilesFragment
        Logger.debug(logTag, "onPrepareOptionsMenu: current fragment $fragment")
        fragment?.apply {
            val choiceMode = getChoiceMode()
            // Always hidden in this explorer, whatever the mode.
            menu.findItem(R.id.menu_traverse_photos)?.setVisible(false)
            menu.findItem(R.id.menu_choice_mode)?.setVisible(choiceMode == ChoiceMode.NONE)
            menu.findItem(R.id.menu_check_all)?.apply {
                setVisible(getChoiceMode() != ChoiceMode.NONE)
                setChecked(isAllChecked())
            }
            menu.findItem(R.id.menu_view_module)?.setVisible(choiceMode == ChoiceMode.NONE)
            menu.findItem(R.id.menu_sorting)?.setVisible(choiceMode == ChoiceMode.NONE)
            menu.findItem(R.id.menu_layout_manager)?.setVisible(choiceMode == ChoiceMode.NONE)
            menu.findItem(R.id.menu_new_folder)?.setVisible(choiceMode == ChoiceMode.NONE)
            menu.findItem(R.id.menu_upload_photos)?.setVisible(choiceMode == ChoiceMode.NONE)
            menu.findItem(R.id.menu_delete)?.setVisible(choiceMode != ChoiceMode.NONE)
            menu.findItem(R.id.menu_delete_account)?.setVisible(choiceMode == ChoiceMode.NONE)
            // Renaming needs exactly one checked item. For example, two checked files in MULTIPLE
            // mode hide it, and one shows it.
            menu.findItem(R.id.menu_rename)?.setVisible(
                choiceMode != ChoiceMode.NONE &&
                getCheckedItemCount() == 1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the layout has no breadcrumbs view with this id.
        breadcrumbsView = findView(this, R.id.breadcrumbs_view)!! as BreadcrumbsView
        breadcrumbsView.setCallback(object : c<BreadcrumbItem> {
            // Shows the folder of the given breadcrumb item; null items are ignored.
            override fun a(breadcrumbItem: BreadcrumbItem?, position: Int) {
                if(breadcrumbItem != null) {
                    showFolder(breadcrumbItem.selectedItem.path)
                }
            }

            override fun b(breadcrumbItem: BreadcrumbItem?, position: Int) {
                Logger.debug(logTag, "onNavigateNewLocation: ")
            }
        })
        // On recreation with saved state, neither the root child nor the root breadcrumb is added
        // here.
        if(savedInstanceState == null) { // Add the root folder fragment on first creation
            val rootPath = cloudAccount.rootPath
            childManager?.b()?.apply {
                // rootPath doubles as the tag, so findFragmentByPath can later find the root
                // child.
                b(
                    R.id.filesFrame,
                    createFilesFragment(rootPath),
                    rootPath
                )
                a()
            }
            // The root breadcrumb takes its label from resources instead of the path, and its path
            // matches the root child's tag.
            breadcrumbsView.a(BreadcrumbItem.create(
                    getString(R.string.pp_server_root_name),
                    rootPath))
        }
        // Only the child that is current when the list arrives is checked. Unfinished work is
        // skipped. For example, with finished ids [x, y] and a child upload id of y, x is passed
        // over, y clears the id and refreshes the child, and the loop stops.
        viewModel.workInfos.observe(viewLifecycleOwner, Observer { list ->
            val fragment = currentFilesFragment
            for(workInfo in list) {
                Logger.debug(logTag, "onViewCreated: upload work info $workInfo")
                if(!workInfo.state.isFinished) continue
                val workId = workInfo.id.toString()
                // Comparing the string form of the work id with the stored upload id ties a
                // finished job to the child that started it.
                if(fragment?.getUploadWorkId() != null && fragment.getUploadWorkId() == workId) {
                    fragment.setUploadWorkId(null)
                    fragment.onRefresh()
                    break
                }
            }
        })
        // Events without content produce no toast.
        viewModel.messages.observe(viewLifecycleOwner, Observer { event ->
            event.content?.let { showToast(this@CloudExplorerFragment, it) }
        })
    }

    /**
     * Called when a cloud file is clicked; opens it if it's a folder.
     *
     * @param item The clicked file.
     */
    override fun onItemClicked(item: CloudFile) {

        // Clicks on non-folders are ignored. showFolder runs before the breadcrumb is pushed, so
        // currentPath still names the parent while the new child is shown.
        if (item.folder) {
            showFolder(item.path)
            breadcrumbsView.a(BreadcrumbItem.create(item.name, item.path))
        }
    }
}
