/*
 * Shows a dialog for browsing cloud folders and picking one. The dialog, its adapter and the
 * injected presenter work in a loop. A row tap updates the adapter's currentPath and asks the
 * presenter to load that folder. The presenter answers through setLoading, showFolders or
 * showEmptyState. The positive button hands the adapter's current path to the listener found in
 * onAttach. Injection runs in onAttach, so the presenter is ready before onCreateDialog builds the
 * adapter. rootPath must be assigned before onCreateDialog runs.
 */
package io.zalmedor.pipphotos.ui.cloud.folderpicker

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import photos.core.cloud.model.CloudFile
import photos.core.app.ui.cloud.folderpicker.CloudFolderPickerComponent
import photos.core.app.ui.cloud.folderpicker.CloudFolderPickerModule
import photos.core.app.ui.cloud.folderpicker.CloudFolderPickerPresenter
import photos.core.app.ui.cloud.folderpicker.CloudFolderPickerView
import photos.core.app.util.FolderPathHelper
import photos.core.app.account.CloudAccount
import photos.core.app.databinding.DialogCloudFolderPickerBinding
import photos.core.app.ext.hide
import photos.core.app.ext.setCancelButton
import photos.core.app.ext.show
import photos.core.app.ext.showToast

import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.base.BaseMVPDialogFragment

class CloudFolderPickerDialog : BaseMVPDialogFragment<CloudFolderPickerView, CloudFolderPickerPresenter>(), CloudFolderPickerView {

    /**
     * Implemented by the host activity or parent fragment to receive the folder path the user
     * confirms.
     */
    interface OnCloudFolderPickerListener {
        fun onFolderPicked(path: String)
    }

    lateinit var binding: DialogCloudFolderPickerBinding

    private var listener: OnCloudFolderPickerListener? = null

    private lateinit var adapter: FolderAdapter

    /**
     * Read in onCreateDialog, so reading it before it is assigned throws
     * UninitializedPropertyAccessException. It is also the top level that the back row cannot go
     * above.
     */
    lateinit var rootPath: String

    companion object {
        /**
         * Stores the account as a Serializable under the key "extra.ACCOUNT", and any code reading
         * it from the arguments must use the same key.
         */
        fun newInstance(cloudAccount: CloudAccount): CloudFolderPickerDialog {
            val fragment = CloudFolderPickerDialog()
            val args = Bundle()
            args.putSerializable("extra.ACCOUNT", cloudAccount)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Runs before onCreateDialog, so the presenter that the click handlers and callbacks call
        // is already injected when the dialog is built.
        val component = CloudFolderPickerComponent.builder()
                .appComponent(appComponent)
                .module(CloudFolderPickerModule(this))
                .build()
        component.inject(this)

        val parent = parentFragment
        // The host context is checked before the parent fragment, so an implementing activity
        // wins. If neither implements the interface, listener stays null and the positive button
        // only dismisses.
        if (context is OnCloudFolderPickerListener) {
            listener = context
        } else if (parent is OnCloudFolderPickerListener) {
            listener = parent
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogCloudFolderPickerBinding.inflate(LayoutInflater.from(requireContext()))
        // The adapter starts at rootPath, so the first list has no back or new-folder rows.
        adapter = FolderAdapter(this, rootPath)
        adapter.setFolderClickCallback { path -> presenter.loadFolder(path) }
        binding.folders.adapter = adapter

        val builder = MaterialAlertDialogBuilder(requireContext())
                .setTitle(FolderPathHelper.displayName(rootPath))
                .setView(binding.root)
                .setPositiveButton(R.string.pp_common_positive) { dialog, which ->
                    listener?.onFolderPicked(adapter.currentPath)
                    // Dismisses without throwing IllegalStateException if the host's state has
                    // already been saved.
                    dismissAllowingStateLoss()
                }
        builder.setCancelButton(R.string.pp_common_negative)
        var dialog = builder.create()
        // AlertDialog creates its buttons only once shown, so show must run before the getButton
        // calls below.
        dialog.show()

        val config = PhotosApp.instance().appConfig()
        val color = config.accentColor()

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color)
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(color)

        return dialog
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the host reference so a detached host is not kept or called.
        listener = null
    }

    override fun setLoading(active: Boolean) {
        if (active) {
            binding.loading.show()
        } else {
            binding.loading.hide()
        }
    }

    override fun showFolders(items: List<CloudFile>) {
        adapter.updateItems(items)
        binding.emptyText.hide()
    }

    override fun showEmptyState() {
        // Clears the previous folder's rows. Below root, the back and new-folder rows still show,
        // so the user can leave the empty folder.
        adapter.updateItems(emptyList())
        binding.emptyText.show()
    }

    fun showCreateFolderDialog() {
        val context = requireContext()
        MaterialDialog(context).show {
            title(R.string.pp_nutstore_album_name_title)
            positiveButton(R.string.pp_common_positive)
            negativeButton(R.string.pp_common_negative)
            input { _, text ->
                presenter.createFolder(text.toString())
            }
        }
    }

    override fun showInvalidName(name: String) {
        showToast(getString(R.string.pp_error_invalid_filename, name))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class FolderAdapter(private val fragment: CloudFolderPickerDialog, private val rootPath: String) : RecyclerView.Adapter<FolderViewHolder>() {

        private val items = ArrayList<CloudFile>()
        private val layoutInflater: LayoutInflater = LayoutInflater.from(fragment.requireContext())
        var currentPath: String = rootPath

        // Folder clicks go to the presenter directly, so the callback is not kept
        fun setFolderClickCallback(callback: (String) -> Unit) {
        }

        val isAtRoot: Boolean
            get() = currentPath == rootPath

        override fun getItemCount(): Int {
            // Below root, two fixed rows come first: back at position 0 and new folder at position
            // 1. For example, 3 folders give 5 rows.
            return if (isAtRoot) items.size else items.size + 2
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
            val itemView = layoutInflater.inflate(R.layout.recycler_item_linear_single_line, parent, false)
            return FolderViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
            if (!isAtRoot && position == 0) {
                holder.iconView.setImageResource(R.drawable.ic_arrow_back_black_36dp)
                holder.titleView.text = FolderPathHelper.displayName(FolderPathHelper.parentPath(currentPath))
                // A null item marks a fixed row. The click handler then tells back from new folder
                // by adapter position.
                holder.item = null
            } else if (!isAtRoot && position == 1) {
                holder.iconView.setImageResource(R.drawable.ic_create_new_folder_black_36dp)
                holder.titleView.setText(R.string.pp_common_new_folder)
                holder.item = null
            } else {
                // Shifts past the two fixed rows. For example, position 3 below root reads
                // items[1].
                val index = if (isAtRoot) position else position - 2
                val item = items.get(index)
                holder.item = item
                holder.titleView.text = item.title
                holder.iconView.setImageResource(R.drawable.ic_folder_black_36dp)
            }
            // A new listener is set on every bind, replacing the one from the holder's last use.
            // It reads holder.item at click time, not bind time.
            holder.itemView.setOnClickListener {
                val item = holder.item
                if (item == null) {
                    if (holder.adapterPosition == 0) {
                        // back
                        currentPath = FolderPathHelper.parentPath(currentPath)
                        fragment.dialog?.setTitle(FolderPathHelper.displayName(currentPath))
                        fragment.presenter.loadFolder(currentPath)
                    } else {
                        fragment.showCreateFolderDialog()
                    }
                } else {
                    // Entering a folder makes it the current path, which changes isAtRoot and so
                    // the row count.
                    currentPath = item.path
                    fragment.dialog?.setTitle(item.title)
                    fragment.presenter.loadFolder(item.path)
                }
            }
        }

        fun updateItems(items: List<CloudFile>) {
            this.items.clear()
            this.items.addAll(items)
            // A full refresh is used because the row count can shift by two when moving to or from
            // root, not just by the item difference.
            notifyDataSetChanged()
        }
    }

    class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView
        val titleView: TextView
        var item: CloudFile? = null

        init {
            // These ids come from recycler_item_linear_single_line, the layout inflated in
            // onCreateViewHolder.
            iconView = itemView.findViewById<ImageView>(R.id.iv_item_image) as ImageView
            titleView = itemView.findViewById<TextView>(R.id.tv_item_title) as TextView
        }
    }
}
