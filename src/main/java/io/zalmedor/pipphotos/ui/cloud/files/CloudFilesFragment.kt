/*
 * Shows the cloud files under one parent path and lets the user browse, open, rename, delete,
 * sort, create folders and upload images. The parent path is read from the fragment arguments in
 * onAttach, and Dagger injection runs in the same place. List work goes through the presenter,
 * which reports back through the FilesView callbacks such as onItemsChanged and
 * showDeleteProgress. Uploads start through the view model. Results from the image picker (request
 * code 295) and the sorting dialog (290) both come back through onActivityResult. Layout and span
 * count are saved in onSaveProperties and restored in onViewCreated.
 */
package io.zalmedor.pipphotos.ui.cloud.files

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import app.core.cloud.model.CloudFile
import app.core.main.data.CloudAccount
import app.core.main.data.FileFilters
import app.core.main.ext.isImageFile
import app.core.main.ext.showToast
import app.core.main.ui.cloud.files.DaggerFilesComponent
import app.core.main.ui.cloud.files.FilesAdapter
import app.core.main.ui.cloud.files.FilesModule
import app.core.main.ui.cloud.files.FilesPresenter
import app.core.main.ui.cloud.files.FilesView
import app.core.main.ui.cloud.files.FilesViewModel
import app.core.main.ui.cloud.files.OnCloudFileClickListener
import app.core.main.ui.common.adapter.RecyclerAdapterBase
import app.core.main.ui.dialog.FileActionDialog
import app.core.main.ui.selection.ChoiceMode
import app.core.main.util.Logger
import app.core.main.util.image.ImageLoader

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input

import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.cloud.photoview.CloudPhotoViewActivity
import io.zalmedor.pipphotos.ui.common.v4.ProgressDialog
import io.zalmedor.pipphotos.ui.list2.MultipleSelectionFragment
import io.zalmedor.pipphotos.ui.sorting.SortingDialog

import javax.inject.Inject

class CloudFilesFragment : MultipleSelectionFragment<CloudFile, FilesView, FilesPresenter>(), FilesView {

    companion object {

        /**
         * The path is stored under "extra.PARENT", which onAttach reads back; if an instance is
         * created without it, parentPath is never set and reading it throws.
         */
        fun newInstance(parentPath: String): CloudFilesFragment {
            return CloudFilesFragment().apply {
                arguments = Bundle().apply {
                    putString("extra.PARENT", parentPath)
                }
            }
        }

    }

    @Inject
    lateinit var imageLoader: ImageLoader<CloudFile>

    /**
     * These must be assigned before the picker result is handled, because onActivityResult reads
     * cloudAccount and viewModel and would throw UninitializedPropertyAccessException otherwise.
     */
    lateinit var cloudAccount: CloudAccount
    lateinit var parentPath: String
    lateinit var viewModel: FilesViewModel

    /**
     * Stays true until configureViews copies the stored preference from propertiesRepository.
     */
    var ascending = true

    /**
     * Stored in the arguments bundle instead of a field. When arguments is null, the getter
     * returns null and the setter stores nothing.
     */
    var uploadWorkId: String?
        get() = arguments?.getString("key.UPLOAD_WORK_ID")
        set(value) {
            arguments?.putString("key.UPLOAD_WORK_ID", value)
        }

    override fun configureViews() {
        super.configureViews()

        ascending = propertiesRepository.isAscending
    }

    override fun getItemClass(): Class<CloudFile> {
        return CloudFile::class.java
    }

    override fun onCreateAdapter(): RecyclerAdapterBase<CloudFile> {
        return FilesAdapter(this)
    }

    /**
     * Saves the values that onViewCreated passes back to setupLayoutManager and setupSpanCount.
     */
    override fun onSaveProperties() {
        Logger.debug(logTag, "onSaveProperties: ")
        propertiesRepository.spanCount = spanCount
        propertiesRepository.layoutManagerType = layoutManagerType
    }

    override fun onSelectionEnded() {}

    override fun onEmptyAction(actionId: Int) {}

    override fun onItemClick(position: Int, item: CloudFile) {
        // Folder clicks go to the parent fragment only if it implements OnCloudFileClickListener.
        // File clicks are handled only when a parent fragment and an activity are both present.
        if (item.folder) {
            (parentFragment as? OnCloudFileClickListener)?.onCloudFileClick(item)
        } else if (parentFragment != null) {
            activity?.let { activity ->
                if (item.path.isImageFile) {
                    // The viewer is given a position within the image-only list. For example, with
                    // items [folder, a.jpg, notes.txt, b.png], clicking b.png gives index 1.
                    val images = items.filter { FileFilters.imageFilter.accept(it) }
                    images.indexOf(item).let {
                        if (it != -1) {
                            // The account comes from the parent fragment's arguments, and the !!
                            // throws if the parent has no "extra.ACCOUNT".
                            val account = parentFragment?.arguments?.getSerializable("extra.ACCOUNT")!!

                            startActivity(CloudPhotoViewActivity.of(activity, account, parentPath, it))
                        }
                    }
                }
            }
        }
    }

    override fun onRefresh() {
        // A refresh loads with paging = true, while onResume loads with paging = false.
        presenter.load(paging = true)
    }

    override fun showInvalidFilename(name: String) {
        showToast(getString(R.string.pp_error_invalid_filename, name))
    }

    override fun deleteItems(items: List<CloudFile>) {
        presenter.deleteItems(items)
    }

    override fun showDeleteProgress(delete: Boolean) {
        val tag = "cloudfiles.tag.DELETING"
        // Any progress dialog already under this tag is removed first, so at most one is shown.
        val deletingFragment = parentFragmentManager.findFragmentByTag(tag)

        parentFragmentManager.beginTransaction().also {
            if (deletingFragment != null) {
                it.remove(deletingFragment)
            }

            // The transaction is passed to the show call, so the removal and the new dialog go
            // into it together. When delete is false, the transaction is committed just for the
            // removal.
            if (delete) {
                ProgressDialog.factory.newInstance(null, getString(R.string.pp_common_deleting)).show(it, tag)
            } else {
                it.commit()
            }
        }
    }

    override fun onItemsChanged(items: List<CloudFile>) {
        (adapter as FilesAdapter).let {
            // The whole list is replaced and fully redrawn. The cast holds because onCreateAdapter
            // always returns a FilesAdapter.
            it.items = items
            it.notifyDataSetChanged()
        }
    }

    fun showCreateFolderDialog() {
        MaterialDialog(requireContext()).show {
            title(R.string.pp_nutstore_album_name_title)

            positiveButton(R.string.pp_common_positive)
            negativeButton(R.string.pp_common_negative)

            // With waitForPositiveButton set, the callback runs only when the positive button is
            // pressed, and the raw text is passed to the presenter as it is.
            input(
                    hintRes = R.string.pp_nutstore_album_name_hint,
                    waitForPositiveButton = true
            ) { _, input ->
                presenter.createFolder(input.toString())
            }
        }
    }

    fun pickImages() {
        // Because multiple selection is allowed, the result may come back in clipData instead of
        // data.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                .setType("image/*")

        // 295: request code for picking images
        startActivityForResult(intent, 295)
    }

    fun showSingleSelectionActions() {
        // Only the first selected item is used, and nothing happens if the selection is empty.
        val item = selectedItems.firstOrNull() ?: return

        FileActionDialog(requireContext(), item.name, item.folder).configure {
            onRename { _, newName ->
                presenter.rename(item, newName.toString())
            }
        }
    }

    fun showSortingDialog() {
        // Offered sorting options
        SortingDialog.newInstance(propertiesRepository.sorting, arrayOf(1, 4, 2)).apply {
            // 290: request code for sorting
            setTargetFragment(this@CloudFilesFragment, 290)
        }.show(parentFragmentManager, "cloudfiles.tag.SORTING")
    }

    override fun onResume() {
        super.onResume()

        // The list reloads only when no selection mode is active, so an ongoing selection is left
        // untouched on resume.
        if (choiceMode == ChoiceMode.NONE) {
            presenter.load(paging = false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLayoutManager(propertiesRepository.layoutManagerType)
        setupSpanCount(propertiesRepository.spanCount)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            295 -> if (Activity.RESULT_OK == resultCode && data != null) {
                val paths = mutableListOf<String>()
                // A single pick arrives in data.data and several picks arrive in clipData. Clip
                // items without a URI are skipped.
                if (data.data != null) {
                    paths.add(data.dataString!!)
                } else if (data.clipData != null) {
                    val clip = data.clipData!!

                    for (i in 0 until clip.itemCount) {
                        clip.getItemAt(i).uri?.let {
                            paths.add(it.toString())
                        }
                    }
                }

                // A null result keeps the previously stored work id.
                viewModel.upload(cloudAccount.username, parentPath, paths)?.let {
                    uploadWorkId = it
                }
            }
            290 -> if (Activity.RESULT_OK == resultCode) {
                // -1 marks a missing extra, and check then throws IllegalStateException. With
                // RESULT_OK but no data, the !! throws first.
                val sorting = data!!.getIntExtra("extra.CURR_SORTING", -1)
                check(sorting != -1) { "Invalid sorting $sorting" }

                presenter.setSorting(sorting)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // parentPath is set before injection runs. If the argument is absent, it stays
        // uninitialized.
        arguments?.getString("extra.PARENT")?.let { parentPath = it }
        DaggerFilesComponent.builder()
                .appComponent(appComponent)
                .module(FilesModule(this))
                .build()
                .inject(this)
    }
}
