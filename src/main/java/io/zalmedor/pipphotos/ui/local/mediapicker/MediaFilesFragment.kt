/*
 * Shows the media files of the folder the picker has selected, as a three-column grid or a list,
 * with a folder drop-down, per-item selection, a sorting dialog and storage-permission handling.
 * Data comes from the activity's shared MediaPickerViewModel through LiveData observers that swap
 * or patch the RecyclerView adapter, and checkbox taps go back to the view model, which answers
 * through toggleEvents. The fragment holds layoutType and opt, which both adapters read while
 * binding: layoutType picks the row layout and opt is passed to every image load. Injection in
 * onAttach must come before onCreateView, whose adapters use imageLoader.
 */
package io.zalmedor.pipphotos.ui.local.mediapicker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar

import app.base.BaseFragment
import app.sorting.ui.SortingDialogFragment
import app.theme.LogUtils
import h.b.d.c0.image.ImageAdapter
import h.b.d.c0.image.ImageOptions
import app.account.MediaFile
import app.account.MediaFolder
import app.account.PropertiesRepository
import app.account.LayoutManagerType
import app.ui.binding.MediaFilesFragmentBinding as FragmentMediaFilesBinding
import app.activity2.imageOptions
import app.activity2.beVisibleIf
import io.zalmedor.pipphotos.extensions.formatDate

import ui.pagers.BaseListAdapter
import app.base.recycler.ItemAdapter
import ui.pagers.adapter.delegate.ItemViewDelegate
import ui.pagers.adapter.holder.ViewHolder
import app.photos.mediapicker.AnchoredListPopup
import app.photos.mediapicker.MediaFilesComponent
import app.photos.mediapicker.MediaPickerViewModel

import io.zalmedor.pipphotos.R

import javax.inject.Inject

/**
 * Listens for folder picks from the anchored popup through onItemSelected; onNothingSelected does
 * nothing.
 */
class MediaFilesFragment : BaseFragment(), AdapterView.OnItemSelectedListener {

    private lateinit var viewModel: MediaPickerViewModel
    private lateinit var binding: FragmentMediaFilesBinding

    @Inject
    lateinit var propertiesRepository: PropertiesRepository

    /**
     * Both FilesAdapter delegates read this in isForViewType, so it decides which row layout is
     * used whenever items are bound; it starts as grid and lives only as long as this fragment
     * instance.
     */
    private var layoutType = LayoutManagerType.GRID_LAYOUT_MANAGER
    @Inject
    lateinit var imageLoader: ImageAdapter<MediaFile>
    /**
     * Passed to every load and clear call in both adapters; assigned in onResumed.
     */
    private lateinit var opt: ImageOptions

    private lateinit var foldersAdapter: FoldersAdapter

    /**
     * Asks for both read and write access, but only when read access is missing; the answer comes
     * back in onRequestPermissionsResult under REQUEST_CODE_PERMISSIONS.
     */
    private fun requestStoragePermission() {
        if (!hasStoragePermission()) {
            requestPermissions(arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), REQUEST_CODE_PERMISSIONS)
        }
    }

    /**
     * Only asks the view model to refresh; the files themselves arrive later through the
     * mediaFolders and selectedFolder observers.
     */
    private fun loadMediaFiles()  {
        viewModel.refreshEmptyState()
    }

    private fun showPermissionDenied() {
        // Status 7 is the value the emptyLayout callback in onCreateView answers by rerunning
        // checkPermissionAndLoad, so this state offers a retry.
        binding.emptyLayout.setStatus(7)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills imageLoader and propertiesRepository; running it in onAttach puts it before
        // onCreateView and the adapters that use imageLoader.
        MediaFilesComponent.builder().module(appComponent).build().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the menu callbacks below are never called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_media_files, menu)
    }

    /**
     * Brings the toggle item in line with layoutType; the when sets the title as a side effect and
     * returns the icon, e.g. GRID sets the grid title and the module icon.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val layoutManagerItem = menu.findItem(R.id.menu_layout_manager)
        if (layoutManagerItem != null) {
            layoutManagerItem.setIcon(when (layoutType) {
                LayoutManagerType.GRID_LAYOUT_MANAGER -> {
                    layoutManagerItem.setTitle(R.string.pp_common_layout_grid)
                    R.drawable.ic_view_module_black_24dp
                }
                LayoutManagerType.LINEAR_LAYOUT_MANAGER -> {
                    layoutManagerItem.setTitle(R.string.pp_common_layout_linear)
                    R.drawable.ic_view_list_black_24dp
                }
            })
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMediaFilesBinding.inflate(inflater, container, false)
        // The view model belongs to the host activity, so this only works inside
        // MediaPickerActivity, and it shares selection state with the preview screens.
        viewModel = (requireActivity() as MediaPickerActivity).mediaPickerViewModel
        viewModel.setExpanded(true)

        val accent = themeHelper.primaryColor
        binding.container.setBackgroundColor(accent)
        // The text views get a state list built from the primary colour, so toggling isEnabled
        // (see the selectedCountLive observer) changes how they look.
        val invertedColorStateList = themeHelper.createStateColorList(accent)
        val invertedIconColorDrawable = themeHelper.createStateDrawable(accent, R.drawable.ic_arrow_drop_down_black_24dp)
        binding.subtitleText.setTextColor(invertedColorStateList)
        binding.titleText.setTextColor(invertedColorStateList)
        binding.emptyHint.setTextColor(invertedColorStateList)
        binding.subtitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
            invertedIconColorDrawable, null)

        binding.recyclerView.apply {
            // Adds the status bar height to the top padding; each onCreateView inflates a fresh
            // binding, so the offset is not added twice.
            val statusBarHeight = ImmersionBar.getStatusBarHeight(this@MediaFilesFragment)
            setPaddingRelative(paddingStart, paddingTop + statusBarHeight, paddingEnd, paddingBottom)
        }

        // Reapplies the stored layoutType, so a recreated view keeps the layout chosen earlier.
        applyLayoutManager(layoutType)

        foldersAdapter = FoldersAdapter(this@MediaFilesFragment)

        // The popup is anchored to subtitleText, and a pick comes back to onItemSelected.
        val foldersPopup = AnchoredListPopup(requireContext())
        foldersPopup.setAdapter(foldersAdapter)
        foldersPopup.setAnchorView(binding.subtitleText)
        foldersPopup.attachTo(binding.subtitleText)
        foldersPopup.setBackgroundColor(themeHelper.highlightColor)
        foldersPopup.setOnItemSelectedListener(this@MediaFilesFragment)

        // These observers are tied to the view's lifecycle, so they are removed when the view is
        // destroyed and each new view adds exactly one set.
        viewModel.mediaFolders.observe(viewLifecycleOwner, Observer {

            // The folder title can only be used while at least one folder exists.
            binding.subtitleText.isEnabled = it.isNotEmpty()
            foldersAdapter.setItems(it)
            foldersAdapter.notifyDataSetChanged()
        })

        viewModel.selectedFolder.observe(viewLifecycleOwner, Observer { folder ->
            binding.subtitleText.text = folder.bucketDisplayName
            // Each selected folder gets a new FilesAdapter over its own files, so
            // updateItemSelection later searches only that folder's list.
            binding.recyclerView.adapter = FilesAdapter(
                this@MediaFilesFragment, folder.mediaFiles)
        })

        // toggleEvents and deselectedEvents both patch only the visible holder for the item,
        // so there is no full rebind.
        viewModel.toggleEvents.observe(viewLifecycleOwner, Observer {
            // The cast holds only because the selectedFolder observer is the only place that sets
            // the gallery adapter to anything.
            binding.recyclerView.adapter?.let { adapter ->
                (adapter as FilesAdapter)
                    .updateItemSelection(it.first, it.second)
            }
        })

        viewModel.deselectedEvents.observe(viewLifecycleOwner, Observer {
            binding.recyclerView.adapter?.let { adapter ->
                (adapter as FilesAdapter)
                    .updateItemSelection(it.first, it.second)
            }
        })

        // The preview title and the done hint are enabled only when something is selected; a count
        // of 0 disables both.
        viewModel.selectedCountLive.observe(viewLifecycleOwner, Observer {
            val enable = it > 0
            binding.titleText.isEnabled = enable
            binding.emptyHint.isEnabled = enable
        })

        viewModel.step.observe(viewLifecycleOwner, Observer {
            binding.emptyLayout.setStatus(it)
        })

        // One shared listener, stateless, that navigates to the preview screen.
        binding.titleText.setOnClickListener(PreviewClickListener.instance)
        binding.emptyHint.setOnClickListener {
            viewModel.selectDone()
        }

        // Only status 7 is handled, by rerunning the permission check; any other status does
        // nothing.
        binding.emptyLayout.setCallback { resultStatus ->
            when (resultStatus) {
                7 -> {
                    checkPermissionAndLoad()
                }
            }
        }

        // Without read access the denied state is shown at once; no request is made until its
        // retry.
        if (!hasStoragePermission()) {
            showPermissionDenied()
        }

        return binding.root
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Popup positions index straight into foldersAdapter, whose items are the latest
        // mediaFolders list.
        viewModel.selectFolder(foldersAdapter.getItem(position) as MediaFolder)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * Does nothing until a folder is selected; setTargetFragment routes the dialog's result to
     * onActivityResult under REQUEST_CODE_SORTING.
     */
    private fun showSortingDialog() {
        val currFolder = viewModel.selectedFolder.value
        if (currFolder != null) {
            val sortingDialogFragment = SortingDialogFragment.newInstance(
                viewModel.folderSortingOf(currFolder), viewModel.sortingOptions)
            sortingDialogFragment.setTargetFragment(this, REQUEST_CODE_SORTING)
            sortingDialogFragment.show(parentFragmentManager, "sorting")
        }
    }

    private fun applyLayoutManager(newLayoutType: LayoutManagerType) {
        // Stored before the new manager is set, so delegates already see the new type when rows
        // are rebound.
        layoutType = newLayoutType
        binding.recyclerView.layoutManager = when (layoutType) {
            LayoutManagerType.GRID_LAYOUT_MANAGER -> {
                GridLayoutManager(requireContext(), 3)
            }
            LayoutManagerType.LINEAR_LAYOUT_MANAGER -> {
                LinearLayoutManager(requireContext())
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_layout_manager-> {
                // Flips between the two types and updates the item directly, e.g. grid becomes
                // linear with the list title and icon, matching what onPrepareOptionsMenu would
                // set.
                val (newLayoutType, newTitleRes, newIconRes) = if (layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER) {
                    Triple(LayoutManagerType.LINEAR_LAYOUT_MANAGER,
                        R.string.pp_common_layout_linear,
                        R.drawable.ic_view_list_black_24dp)
                } else {
                    Triple(LayoutManagerType.GRID_LAYOUT_MANAGER,
                        R.string.pp_common_layout_grid,
                        R.drawable.ic_view_module_black_24dp)
                }
                applyLayoutManager(newLayoutType)
                item.setTitle(newTitleRes)
                item.setIcon(newIconRes)
                true
            }
            R.id.menu_sorting -> {
                showSortingDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Passes the tapped position within the current folder to the folder preview; does nothing if
     * no folder is selected.
     */
    private fun openPreview(position: Int) {
        if (viewModel.selectedFolder.value != null) {
            requireView().findNavController().navigate(R.id.action_mediaFilesFragment_to_mediaFolderPreviewFragment,
                Bundle().apply {
                    putInt("extra.POSITION", position)
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == REQUEST_CODE_SORTING
            && Activity.RESULT_OK == resultCode
            && data != null) {
            // -1 is the default for a missing extra, so a result without a sorting value throws
            // instead of being applied.
            val newSorting = data.getIntExtra("extra.CURR_SORTING", -1)
            if (newSorting == -1) {
                throw IllegalStateException("Invalid sorting $newSorting")
            }
            viewModel.setSelectedFolderSorting(newSorting)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun openAppSettings() {
        val packageName = requireContext().packageName
        // Opens this app's system details page, the only place left to grant access once the
        // dialog is no longer shown.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:$packageName".toUri())
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Only read access is checked, although requestStoragePermission also asks for write access.
     */
    private fun hasStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun checkPermissionAndLoad() {
        if (hasStoragePermission()) {
            loadMediaFiles()
        } else {
            requestStoragePermission()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray) {

        // Only the first result is checked, which is read access because it comes first in the
        // request array. If it is denied but a rationale may still be shown, the retry state
        // appears; otherwise the user is sent to app settings.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            when {

                // If request is cancelled, the result arrays are empty.
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                    loadMediaFiles()
                }

                shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) -> {
                    showPermissionDenied()
                }

                else -> {
                    openAppSettings()
                }
            }
        }
    }

    override fun onResumed() {
        super.onResumed()
        // Rebuilt on every resume, so bindings after a resume use fresh options.
        opt = imageOptions()
    }

    /**
     * Two delegates share one item list and layoutType picks between them: grid rows show a
     * selection mask, and list rows show name, date and size.
     */
    class FilesAdapter(
        private val fragment: MediaFilesFragment,
        datas: List<MediaFile>
    ) : ItemAdapter<MediaFile>(fragment.requireContext(), datas) {
        private val selectedDrawable = fragment.themeHelper.checkCircleDrawable()
        private val unselectedDrawable = fragment.themeHelper.uncheckedRadioDrawable()

        init {
            setItemClickListener(object: ItemAdapter.BaseItemClickListener() {
                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    fragment.openPreview(position)
                }
            })

            addDelegate(object : ItemViewDelegate<MediaFile> {
                override fun getLayoutRes(): Int {
                    return R.layout.recycler_item_grid_photo
                }

                override fun convert(holder: ViewHolder, item: MediaFile, position: Int) {
                    fragment.imageLoader.load(item, holder.getView(R.id.iv_item_image), fragment.opt)

                    // Selection state comes from the view model on every bind, so rows scrolled
                    // back into view are always correct.
                    val isSelected = fragment.viewModel.isSelected(item)
                    holder.setVisible(R.id.view_item_mask, isSelected)
                    holder.setVisible(R.id.iv_item_checkbox, true)
                    holder.setImageDrawable(R.id.iv_item_checkbox,
                        if (isSelected) selectedDrawable
                        else unselectedDrawable)

                    holder.setOnClickListener(R.id.iv_item_checkbox) {
                        // Reads adapterPosition at click time rather than the bound position, so
                        // the toggle hits the item the row shows now; the change comes back via
                        // toggleEvents.
                        fragment.viewModel.toggleSelection(datas[holder.adapterPosition])
                    }
                }

                override fun isForViewType(item: MediaFile, position: Int): Boolean {
                    return fragment.layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER
                }
            })
            addDelegate(object : ItemViewDelegate<MediaFile> {
                override fun getLayoutRes(): Int {
                    return R.layout.recycler_item_linear_two_lines_2
                }

                override fun convert(holder: ViewHolder, item: MediaFile, position: Int) {
                    fragment.imageLoader.load(item, holder.getView(R.id.iv_item_image), fragment.opt)

                    val isSelected = fragment.viewModel.isSelected(item)

                    // Joins the formatted date and a human-readable size with four spaces between
                    // them.
                    val subtitle = "${formatDate(item)}    ${Formatter.formatFileSize(context, item.size)}"

                    holder.setText(R.id.tv_item_title, item.displayName)
                    holder.setText(R.id.tv_item_subtitle, subtitle)

                    holder.setVisible(R.id.iv_item_checkbox, true)
                    holder.setImageDrawable(R.id.iv_item_checkbox,
                        if (isSelected) selectedDrawable
                        else unselectedDrawable)

                    holder.setOnClickListener(R.id.iv_item_checkbox) {
                        fragment.viewModel.toggleSelection(datas[holder.adapterPosition])
                    }
                }

                override fun isForViewType(item: MediaFile, position: Int): Boolean {
                    return fragment.layoutType == LayoutManagerType.LINEAR_LAYOUT_MANAGER
                }
            })

        }

        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            // Clears the image when the row is recycled, so a reused row does not show the
            // previous file while the next load runs.
            fragment.imageLoader.clear(holder.getView(R.id.iv_item_image), fragment.opt)
        }

        /**
         * Repaints only a row that is on screen: if the item is not in this adapter (index -1) or
         * its row is not bound, nothing changes, and isSelected sets the row the next time it
         * binds.
         */
        fun updateItemSelection(item: MediaFile, isSelected: Boolean) {
            LogUtils.logInfo("MediaFilesFragment", "setItemSelected: ${item.displayName}, $isSelected")
            val index = items.indexOf(item)
            if (index != -1) {
                val viewHolder = fragment.binding.recyclerView.findViewHolderForAdapterPosition(index) ?: return
                // The mask is looked up as nullable, so rows without one only get the checkbox
                // drawable changed.
                val maskView: View? = (viewHolder as ViewHolder).getView(R.id.view_item_mask)
                maskView?.beVisibleIf(isSelected)
                viewHolder.setImageDrawable(R.id.iv_item_checkbox,
                    if (isSelected) selectedDrawable
                    else unselectedDrawable)
            }

        }
    }

    /**
     * Each folder row shows the first file as its thumbnail, so every folder must hold at least
     * one file, since first() throws on an empty list.
     */
    class FoldersAdapter(private val fragment: MediaFilesFragment) :
        BaseListAdapter<MediaFolder>(
            fragment.requireContext(),
            R.layout.recycler_item_linear_two_lines_small_thumb
        ) {

        override fun bindView(holder: BaseListAdapter<MediaFolder>.ViewHolder, folder: MediaFolder, position: Int) {

            fragment.imageLoader.load(folder.mediaFiles.first(), holder.findViewById(R.id.iv_item_image), fragment.opt)

            holder.setText(R.id.tv_item_title, folder.bucketDisplayName)
            // The subtitle is the number of files in the folder.
            holder.setText(R.id.tv_item_subtitle, folder.mediaFiles.size.toString())
        }
    }

    companion object {
        /**
         * These codes tell the permission and sorting callbacks apart from other results.
         */
        private const val REQUEST_CODE_PERMISSIONS = 4165
        private const val REQUEST_CODE_SORTING = 290
    }

}
