/*
 * Shows the cloud sync jobs as a list and lets the user add new ones through a wizard screen, as
 * well as pause, resume, delete, cancel all or resume all of them. The view model is fetched in
 * onCreateView, the binding is inflated there, and the adapter is built in onViewCreated. The
 * coroutine started in init registers LiveData observers that fill the adapter, show snackbars and
 * react to work state changes, so it relies on STARTED arriving after those steps. Menu and popup
 * actions call the view model, and the options menu asks it which bulk actions to show.
 */
package io.zalmedor.pipphotos.ui.cloud.sync

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import app.photos.core.data.CloudSyncItem
import app.photos.core.data.PropertiesRepository
import app.photos.core.databinding.FragmentCloudSyncListBinding
import app.photos.core.extensions.coordinateNetwork
import app.photos.core.extensions.negativeButton
import app.photos.core.extensions.resolveDimension
import app.photos.core.extensions.setTitle
import app.photos.core.extensions.showSnackbar
import app.photos.core.extensions.viewModel
import app.photos.core.helper.NetworkSettingsNavigator
import app.photos.core.ui.cloud.sync.CloudSyncViewModel
import app.photos.core.ui.cloud.sync.DaggerCloudSyncComponent
import app.photos.core.ui.widget.recycler.BaseRecyclerAdapter
import app.photos.core.ui.widget.recycler.holder.BaseViewHolder

import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.FragmentActivity
import io.zalmedor.pipphotos.ui.base.BaseFragment
import io.zalmedor.pipphotos.ui.payment.PaymentFragment

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CloudSyncListFragment : BaseFragment() {
    /**
     * Injected in onAttach and read in onViewCreated to decide whether the floating button needs
     * extra bottom margin.
     */
    @Inject
    lateinit var propertiesRepository: PropertiesRepository

    /**
     * Assigned in onCreateView; the started block, the menu callbacks and onActivityResult all
     * read it, so none may run before the view is created.
     */
    private lateinit var viewModel: CloudSyncViewModel

    /**
     * Assigned in onViewCreated; the cloudSyncs observer swaps its data wholesale.
     */
    private lateinit var adapter: CloudSyncListAdapter

    private lateinit var binding: FragmentCloudSyncListBinding

    /**
     * Both blocks are launched once, at construction, and suspend until the lifecycle reaches
     * CREATED or STARTED, so the lateinit fields are read only after they are set.
     */
    init {
        lifecycleScope.launchWhenCreated {
            withContext(Dispatchers.Main) {
                setHasOptionsMenu(true)
            }
        }
        // Observers are bound to viewLifecycleOwner, so they stop delivering when the view is
        // destroyed.
        lifecycleScope.launchWhenStarted {
            viewModel.message.observe(viewLifecycleOwner, Observer {
                showSnackbar(it.peekContent())
            })
            viewModel.cloudSyncs.observe(viewLifecycleOwner, Observer {
                // The whole list is replaced and every row is rebound, with no per-item diffing.
                adapter.setData(it)
                adapter.notifyDataSetChanged()
            })
            // The emitted state value is ignored; any change just reruns coordinateNetwork.
            viewModel.workState.observe(viewLifecycleOwner, Observer<WorkInfo.State> {
                coordinateNetwork()
            })
            // Loading starts after all observers are registered, so the first result reaches the
            // adapter.
            viewModel.loadCloudSyncs()
        }
    }

    override fun updateActionButtons() {
        super.updateActionButtons()
        buttonStyler().tintFloatingActionButton(binding.floatingActionButton, R.drawable.ic_add_black_24dp)
        buttonStyler().tintButton(binding.becomeMember)
        buttonStyler().tintButton(binding.connectNetwork)
    }

    /**
     * Only the request code is passed on; resultCode and data are dropped, and super is not
     * called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.handleActivityResult(requestCode)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here, before onViewCreated reads propertiesRepository.
        val builder = DaggerCloudSyncComponent.builder()
        builder.appComponent(appComponent())
        builder.build().inject(this)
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
    ): View {
        viewModel = requireActivity().viewModel(CloudSyncViewModel::class.java)
        binding = FragmentCloudSyncListBinding.inflate(inflater, container, false)
        // Gives the layout's data-binding expressions access to the view model.
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Cancel all consumes the event itself, while resume all falls through and returns
            // whatever super returns.
            R.id.menu_cancel_all -> {
                viewModel.cancelAll()
                return true
            }
            R.id.menu_resume_all -> viewModel.resumeAll()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Visibility is recomputed from the view model each time the menu is prepared, and findItem's
     * null result is tolerated.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.menu_cancel_all)?.isVisible = viewModel.canCancelAll()
        menu.findItem(R.id.menu_resume_all)?.isVisible = viewModel.canResumeAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = CloudSyncListAdapter(requireContext())
        binding.cloudSyncList.adapter = adapter
        // For example, a 48 px margin plus a 168 px action bar size gives 216 px. The params come
        // from the freshly inflated view, so the margin does not grow across view recreations.
        if (propertiesRepository.isToolbarAtBottom()) {
            // Lift the button above the bottom bar
            binding.floatingActionButton.apply {
                val params = layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    params.bottomMargin += resolveDimension(
                        requireContext(),
                        android.R.attr.actionBarSize
                    )
                    // Reassigning layoutParams makes the view request a layout with the new
                    // margin.
                    layoutParams = params
                }
            }
        }
        // Opens the system network settings and does not wait for a result.
        binding.connectNetwork.setOnClickListener {
            NetworkSettingsNavigator.networkSettings(requireContext())
        }
        binding.becomeMember.setOnClickListener {
            // 296: request code of the payment screen
            startActivityForResult(FragmentActivity.makeIntent(
                requireContext(),
                PaymentFragment::class.java
            ), 296)
        }
        binding.floatingActionButton.setOnClickListener {
            // 304: request code of the cloud sync wizard
            startActivityForResult(FragmentActivity.makeIntent(
                requireContext(),
                CloudSyncWizardFragment::class.java
            ), 304)
        }
    }

    /**
     * Deletion happens only through the positive button; negative just closes the dialog.
     */
    private fun showDeleteDialog(item: CloudSyncItem) {
        MaterialAlertDialogBuilder(requireActivity())
            .apply {
                setTitle(R.string.pp_cloud_sync_dialog_title_trash)
                setMessage(R.string.pp_cloud_sync_dialog_message_trash)
                setPositiveButton(R.string.pp_common_positive) { _, _ ->
                    viewModel.delete(item)
                }
                negativeButton(R.string.pp_common_negative)
            }
            .create()
            .also {
                // The buttons are coloured after show(), because the dialog's buttons are created
                // when it is shown.
                it.show()
                val color = PhotosApp.instance().themeManager().accentColor()
                it.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
                it.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
                it.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color)
            }
    }

    inner class CloudSyncListAdapter(context: Context) :
        BaseRecyclerAdapter<CloudSyncItem>(context, R.layout.recycler_item_linear_cloud_sync) {

        /**
         * Binds one job row: its server, user, both folders, a readable state, and a more button
         * whose popup offers pause or resume plus delete.
         */
        override fun bind(holder: BaseViewHolder, t: CloudSyncItem, position: Int) {
            val workInfo = t.workInfo
            // Only three states get localized text; others such as SUCCEEDED, FAILED or BLOCKED
            // show the enum name.
            val state = when (workInfo.state) {
                WorkInfo.State.RUNNING -> getString(R.string.pp_cloud_sync_work_state_running)
                WorkInfo.State.ENQUEUED -> getString(R.string.pp_cloud_sync_work_state_enqueued)
                WorkInfo.State.CANCELLED -> getString(R.string.pp_cloud_sync_work_state_cancelled)
                else -> workInfo.state.toString()
            }
            holder.setText(R.id.tv_cloud_sync_item_server, t.server)
            holder.setText(R.id.tv_cloud_sync_item_user, t.username)
            holder.setText(R.id.tv_cloud_sync_item_local_folder, t.localFolder)
            holder.setText(R.id.tv_cloud_sync_item_cloud_folder, t.cloudFolder)
            holder.setText(R.id.tv_cloud_sync_item_state, state)
            // Disabled items hide the more button, so they offer no pause, resume or delete.
            holder.setVisible(R.id.iv_cloud_sync_item_more, !t.isDisabled)
            holder.setOnClickListener(
                R.id.iv_cloud_sync_item_more,
                View.OnClickListener { anchor ->
                    val popup = PopupMenu(anchor.context, anchor)
                    popup.menuInflater.inflate(R.menu.fragment_cloud_sync_item, popup.menu)
                    // The job counts as running when it is ENQUEUED or RUNNING, so it shows Pause;
                    // for example, a CANCELLED job shows Resume. The state comes from the item
                    // captured when the row was bound.
                    val running = t.workInfo.state == WorkInfo.State.ENQUEUED ||
                            t.workInfo.state == WorkInfo.State.RUNNING
                    popup.menu.findItem(R.id.menu_pause).isVisible = running
                    popup.menu.findItem(R.id.menu_resume).isVisible = !running
                    popup.setOnMenuItemClickListener {
                        when (it.itemId) {
                            R.id.menu_pause -> viewModel.pause(t)
                            R.id.menu_resume -> viewModel.resume(t)
                            R.id.menu_delete -> showDeleteDialog(t)
                        }
                        // Returning true consumes every popup click, including ids not matched
                        // above.
                        true
                    }
                    popup.show()
                }
            )
        }
    }
}
