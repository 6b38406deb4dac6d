/*
 * Lets the user view and edit a list of folder paths, titled as excluded or included albums
 * depending on a boolean argument. The presenter supplies the list through showItems. A folder is
 * added through a folder selector dialog, with a system folder chooser as fallback, and removed
 * through each row's close icon; both paths end in presenter calls. A changed flag, kept across
 * recreation, records any edit so that onSetup can report RESULT_OK to the hosting activity.
 */
package app.ui.excludedalbums

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.account.LayoutManagerType
import app.activity2.folderChooser
import app.activity2.setTitle
import app.folder.select.FolderFragment
import app.mediaselect.LayoutManagerFragment
import io.zalmedor.pipphotos.R
import app.base.recycler.ItemListAdapter
import ui.pagers.adapter.holder.ViewHolder

class ExcludedLocalAlbumsFragment : LayoutManagerFragment<ItemListView, ItemListPresenter>(), ItemListView {

    companion object {

        /**
         * Required boolean argument: true picks the exclude title and false the include title;
         * onCreate fails if it is absent.
         */
        private const val EXTRA_EXCLUSION_RULE = "EXTRA_EXCLUDED"
        private const val EXTRA_CHANGED = "excludedalbums.extra.CHANGED"

        private const val TAG_FOLDER_SELECTOR = "excludedalbums.tag.FOLDER_SELECTOR"

        private const val REQUEST_FOLDER_SELECTOR = 294
    }

    override fun pauseLoading() {
    }

    /**
     * Each row shows one folder path with a close icon; tapping the icon removes that path through
     * the fragment.
     */
    class ItemsAdapter(private val fragment: ExcludedLocalAlbumsFragment) : ItemListAdapter<String>(fragment.context, R.layout.recycler_item_excluded_local_album) {
        override fun bindItem(holder: ViewHolder, t: String, position: Int) {
            holder.setText(R.id.tv_item_title, t)
            holder.setImageResource(R.id.iv_item_checkbox, R.drawable.ic_close_black_24dp)
            holder.setOnClickListener(R.id.iv_item_checkbox) { fragment.removeExcludedFolder(t) }
        }
    }

    /**
     * Becomes true on any add or remove and is saved in onSaveInstanceState, so a rotation does
     * not lose the need to report RESULT_OK.
     */
    private var changed = false
    private lateinit var title: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        check(requireArguments().containsKey(EXTRA_EXCLUSION_RULE))
        title = if (requireArguments().getBoolean(EXTRA_EXCLUSION_RULE)) {
            getString(R.string.pp_settings_pref_title_exclude_albums)
        } else {
            getString(R.string.pp_settings_pref_title_include_albums)
        }
        setTitle(title)
        if (savedInstanceState != null) {
            changed = savedInstanceState.getBoolean(EXTRA_CHANGED, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is turned off; the list is reloaded from the presenter in onResume
        // instead.
        refreshIndicator.isEnabled = false
        applyLayoutManager(LayoutManagerType.LINEAR_LAYOUT_MANAGER)
        setAdapter(ItemsAdapter(this))
    }

    override fun onResume() {
        super.onResume()
        presenter.loadItems(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_CHANGED, changed)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_excluded_local_albums, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_add) showFolderSelector()
        return super.onOptionsItemSelected(item)
    }

    private fun showFolderSelector() {
        val selector = FolderFragment.newInstance(title)
        selector.setTargetFragment(this, REQUEST_FOLDER_SELECTOR)
        selector.show(parentFragmentManager, TAG_FOLDER_SELECTOR)
    }

    /**
     * Only RESULT_OK from the folder selector is handled. With data, the chosen path is read from
     * extra.PARENT_FOLDER, and the !! throws if that extra is missing. With null data, the system
     * folder chooser is opened instead. Other result codes leave the list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_FOLDER_SELECTOR) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val parentFolder = data.getStringExtra("extra.PARENT_FOLDER")!!
                    addExcludedFolder(parentFolder)
                } else {
                    openFolderChooser()
                }
            }
        }
    }

    private fun openFolderChooser() {
        folderChooser { addExcludedFolder(it.absolutePath) }
    }

    /**
     * Replaces the whole list and redraws every row, since no per-item difference is computed.
     */
    override fun showItems(items: List<String>) {
        (adapter as ItemsAdapter).also {
            it.setItems(items)
            it.notifyDataSetChanged()
        }
    }

    /**
     * Sets RESULT_OK only after at least one add or remove; with no edits the activity result is
     * left untouched.
     */
    override fun onSetup() {
        if (changed) activity?.setResult(Activity.RESULT_OK)
    }

    private fun addExcludedFolder(parentFolder: String) {
        changed = true
        presenter.restoreItem(parentFolder)
    }

    private fun removeExcludedFolder(parentFolder: String) {
        changed = true
        presenter.deleteItem(parentFolder)
    }

    /**
     * Injection runs in onAttach, which precedes onCreate and onViewCreated, so anything it
     * injects is ready before those methods run.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val injector = FileListComponent.builder()
            .setAppComponent(appComponent)
            .setFragmentArgs(FragmentExtras(this))
            .build()
        injector.inject(this)
    }
}
