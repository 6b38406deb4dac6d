/*
 * Lists cloud sync entries, each with its work state, and lets the user pause, resume or trash one
 * from a per-row popup, or cancel and resume all from the options menu. onAttach injects the
 * repository, onCreateView gets the view model and binds it, and onViewCreated builds the adapter
 * and the button handlers. Once the view is STARTED, the observers set up in init push work infos
 * into the adapter, toast errors and refresh the menu on workState changes. Both lateinit fields
 * must be set by then, and they are, because onCreateView and onViewCreated run before STARTED.
 */
package app.cloud.sync

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo
import app.activity2.dimensionFromAttribute
import app.activity2.invalidateOptionsMenu
import app.activity2.negativeButton
import app.activity2.obtainViewModel
import app.activity2.setTitle
import app.activity2.showToast
import app.account.CloudSyncEntity
import app.account.PropertiesRepository
import app.base.BaseFragment
import app.theme.NetworkState
import app.ui.binding.CloudSyncListBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.FragmentActivity
import io.zalmedor.pipphotos.ui.user.UserActivity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.base.recycler.ItemListAdapter
import ui.pagers.adapter.holder.ViewHolder

class CloudSyncListFragment : BaseFragment() {

    /**
     * Filled by the injector in onAttach, so reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var propertiesRepository: PropertiesRepository

    private lateinit var binding: CloudSyncListBinding
    /**
     * Assigned in onCreateView with the hosting activity passed to obtainViewModel, and read by
     * the observers, menu callbacks and row listeners.
     */
    private lateinit var viewModel: CloudSyncListViewModel
    /**
     * Assigned in onViewCreated, which runs before the STARTED block in init first touches it.
     */
    private lateinit var adapter: ItemListAdapter<CloudSyncEntity>

    init {
        // Suspends until the fragment is CREATED, then enables the options menu so
        // onCreateOptionsMenu and onPrepareOptionsMenu get called.
        lifecycleScope.launchWhenCreated {
            withContext(Dispatchers.Main) {
                this@CloudSyncListFragment.setHasOptionsMenu(true)
            }
        }

        // Observers are attached each time a new view reaches STARTED, so the view and
        // viewLifecycleOwner exist; they are bound to the view lifecycle so they are dropped when
        // the view is destroyed.
        viewLifecycleOwnerLiveData.observe(this) { owner ->
        owner?.lifecycleScope?.launchWhenStarted {
            viewModel.errorMessage.observe(viewLifecycleOwner) {
                this@CloudSyncListFragment.showToast(it.value)
            }

            viewModel.workInfos.observe(viewLifecycleOwner) {
                adapter.setItems(it)
                // Asks every row to rebind with the new list.
                adapter.notifyDataSetChanged()
            }

            viewModel.workState.observe(viewLifecycleOwner) {
                // Makes the framework call onPrepareOptionsMenu again, so the visibility of
                // cancel-all and resume-all follows workState.
                this@CloudSyncListFragment.invalidateOptionsMenu()
            }
            
            // Runs each time a new view reaches STARTED, so availability is checked again after
            // the view is recreated.
            viewModel.checkCloudSyncAvailable()
        }
        }
    }

    private fun confirmDelete(item: CloudSyncEntity) {
        val dialog = MaterialAlertDialogBuilder(requireActivity())
        dialog.setTitle(R.string.pp_cloud_sync_dialog_title_trash)
        dialog.setMessage(R.string.pp_cloud_sync_dialog_message_trash)
        // Only this positive button calls trash; the negative button gives no view model call.
        dialog.setPositiveButton(R.string.pp_common_positive) { _, _ ->
            viewModel.trash(item)
        }
        dialog.negativeButton(R.string.pp_common_negative)

        // Tinting happens after show() because getButton returns the buttons only once the dialog
        // has been created.
        dialog.show().apply {
            val colorStateList = PhotosApp.instance.themeHelper.tintStateList
            getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(colorStateList)
            getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(colorStateList)
            getButton(AlertDialog.BUTTON_NEUTRAL)
                .setTextColor(colorStateList)

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code is passed on; resultCode and data are ignored. A return from
        // UserActivity gives 296, and one from the settings screen gives 304.
        viewModel.handleSyncEvent(requestCode)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here, before onViewCreated reads propertiesRepository.
        SettingsInjector.builder()
                .setAppComponent(appComponent)
                .build()
                .inject(this)
        setTitle(R.string.pp_cloud_sync_title)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_cloud_sync_list, menu)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The view model must exist before the binding below is given it.
        viewModel = obtainViewModel(requireActivity(), CloudSyncListViewModel::class.java)
        binding = CloudSyncListBinding.inflate(
                inflater,
                container,
                false
        ).apply {
            viewModel = this@CloudSyncListFragment.viewModel
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Cancel-all consumes the event with true, while resume-all falls through to the
            // superclass result.
            R.id.menu_cancel_all -> {
                viewModel.cancelAll()
                return true
            }
            R.id.menu_resume_all -> {
                viewModel.resumeAll()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // findItem returns null if the inflated menu lacks the id, and apply is then skipped.
        menu.findItem(R.id.menu_cancel_all)?.apply {
            isVisible = viewModel.canCancel()
        }
        menu.findItem(R.id.menu_resume_all)?.apply {
            isVisible = viewModel.canResume()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter =
                SyncListAdapter(requireContext())
        binding.recyclerView.adapter = adapter

        // 适配BottomAppBar
        if (propertiesRepository.isUseBottomAppBar) {
            (binding.addButton.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // Adds the action bar height to the button's existing bottom margin so it clears
                // the bottom bar. For example, 16dp plus an actionBarSize of 56dp gives 72dp. The
                // layout is inflated fresh in each onCreateView, so the addition does not pile up
                // across views.
                it.bottomMargin +=
                        requireContext().dimensionFromAttribute(android.R.attr.actionBarSize)
                // Setting the params again triggers a layout pass, so the new margin takes effect.
                binding.addButton.layoutParams = it
            }
        }

        binding.unlinkButton.setOnClickListener {
            NetworkState.connect(requireContext())
        }

        binding.syncButton.setOnClickListener {
            // The sync and clear buttons start the same activity with the same request code, so
            // onActivityResult cannot tell them apart.
            startActivityForResult(UserActivity.newIntent(requireContext()), 296)
        }

        binding.clearButton.setOnClickListener {
            startActivityForResult(UserActivity.newIntent(requireContext()), 296)
        }

        binding.addButton.setOnClickListener {
            startActivityForResult(
                FragmentActivity.createIntent(
                    requireContext(),
                    SyncSettingsFragment::class.java
                ),
                304
            )
        }
    }

    override fun onResumed() {
        super.onResumed()
        // Runs on every resume, so the buttons take the themeHelper colours current at that
        // moment.
        themeHelper.applyFabColors(binding.addButton, R.drawable.ic_add_black_24dp)
        themeHelper.applyButton(binding.syncButton)
        themeHelper.applyButton(binding.unlinkButton)
        themeHelper.applyButton(binding.clearButton)
    }

    inner class SyncListAdapter(context: Context) :
            ItemListAdapter<CloudSyncEntity>(
                    context,
                    R.layout.recycler_item_linear_cloud_sync
            ) {
        override fun bindItem(holder: ViewHolder, item: CloudSyncEntity, position: Int) {
            // Three states get localized text; any other state shows the enum name, such as
            // "FAILED" or "SUCCEEDED".
            val stateString = when (item.workInfo.state) {
                WorkInfo.State.ENQUEUED -> getString(R.string.pp_cloud_sync_work_state_enqueued)
                WorkInfo.State.CANCELLED -> getString(R.string.pp_cloud_sync_work_state_cancelled)
                WorkInfo.State.RUNNING -> getString(R.string.pp_cloud_sync_work_state_running)
                else -> item.workInfo.state.toString()
            }
            holder.setText(R.id.tv_cloud_sync_item_server, item.serverName)
            holder.setText(R.id.tv_cloud_sync_item_user, item.username)
            holder.setText(R.id.tv_cloud_sync_item_local_folder, item.localFolder)
            holder.setText(R.id.tv_cloud_sync_item_cloud_folder, item.cloudFolder)
            holder.setText(R.id.tv_cloud_sync_item_state, stateString)
            // Trashed entries hide the more icon, so the popup cannot be opened for them.
            holder.setVisible(R.id.iv_cloud_sync_item_more, !item.isTrashed)
            // A new listener on each bind captures the item now at this position, so a recycled
            // holder does not act on the item it showed before.
            holder.setOnClickListener(R.id.iv_cloud_sync_item_more, ItemMoreClickListener(item))

        }

        private inner class ItemMoreClickListener(
                private val item: CloudSyncEntity
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                val popupContext = v.context
                val menu = PopupMenu(popupContext, v)
                menu.menuInflater.inflate(
                        R.menu.fragment_cloud_sync_item,
                        menu.menu
                )

                // Pause is offered for ENQUEUED or RUNNING work. Resume is offered for every other
                // state, including CANCELLED, FAILED and SUCCEEDED.
                val showPause =
                        item.workInfo.state == WorkInfo.State.ENQUEUED
                                || item.workInfo.state == WorkInfo.State.RUNNING
                menu.menu.findItem(R.id.menu_pause).isVisible = showPause
                menu.menu.findItem(R.id.menu_resume).isVisible = !showPause

                menu.setOnMenuItemClickListener(ItemMenuClickListener())
                menu.show()
            }

            private inner class ItemMenuClickListener : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(it: MenuItem?): Boolean {
                    // Returns true for any click, including a null item or an id not listed here.
                    when (it?.itemId) {
                        R.id.menu_delete -> confirmDelete(item)
                        // Pause is carried out by cancelling the entry's work through the view
                        // model.
                        R.id.menu_pause -> viewModel.cancel(item)
                        R.id.menu_resume -> viewModel.resume(item)
                    }
                    return true
                }
            }
        }
    }
}
