/*
 * Shows an editable list of album folder paths, titled as either excluded or included depending on
 * a required argument. Injection in onAttach supplies the presenter. Add and remove requests go to
 * the presenter, which hands the list back through showAlbums, and onResume reloads it each time
 * the screen returns. Adding starts with a selector dialog whose result comes back through
 * onActivityResult, which can fall back to a folder picker. A changed flag, kept across
 * recreation, decides whether the host activity receives RESULT_OK when it finishes.
 */
package io.zalmedor.pipphotos.ui.excludedalbums

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.photos.core.list.LayoutManagerType
import app.photos.core.ui.common.adapter.BaseRecyclerAdapter
import app.photos.core.ui.common.adapter.holder.BaseViewHolder
import app.photos.core.ui.excludedalbums.DaggerExcludedAlbumsComponent
import app.photos.core.ui.excludedalbums.ExcludedAlbumsModule
import app.photos.core.ui.excludedalbums.ExcludedAlbumsPresenter
import app.photos.core.ui.excludedalbums.ExcludedAlbumsView
import app.photos.core.util.setToolbarTitle
import app.photos.core.util.showFolderPicker
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.list2.GridFragment
import io.zalmedor.pipphotos.ui.localselector.LocalAlbumSelectorDialog
import java.io.File

class ExcludedLocalAlbumsFragment : GridFragment<ExcludedAlbumsView, ExcludedAlbumsPresenter>(), ExcludedAlbumsView {


    /**
     * Set by every add or remove, saved in onSaveInstanceState and restored in onCreate so
     * recreation keeps it, and read by onFinishing.
     */
    var changed = false

    /**
     * Filled in onCreate from the exclude/include argument and used for both the toolbar and the
     * selector dialog, so showFolderSelector must not run before onCreate.
     */
    private lateinit var title: String

    private fun showFolderSelector() {
        // This fragment is registered as the target under REQUEST_CODE_SELECT_FOLDER, so the
        // dialog's result comes back to onActivityResult.
        LocalAlbumSelectorDialog.newInstance(title).also { dialog ->
            dialog.setTargetFragment(this, REQUEST_CODE_SELECT_FOLDER)
        }.show(parentFragmentManager, FM_FOLDER_SELECTORS)
    }

    private fun openFolderPicker() {
        showFolderPicker(object : (File) -> Unit {
            override fun invoke(file: File) {
                // Uses the absolute path, the same form of string that goes to the presenter for
                // every other add.
                addExcludedFolder(file.absolutePath)
            }

        })
    }

    private fun addExcludedFolder(folder: String) {
        // Any add or remove marks the screen changed, even if the list ends as it began. For
        // example, adding and then removing the same folder still yields RESULT_OK.
        changed = true
        presenter.addAlbum(folder)
    }

    private fun removeExcludedFolder(folder: String) {
        changed = true
        presenter.removeAlbum(folder)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here, before onCreate and onResume touch the presenter.
        DaggerExcludedAlbumsComponent.builder()
                .appComponent(appComponent())
                .excludedAlbumsModule(ExcludedAlbumsModule(this))
                .build()
                .inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_SELECT_FOLDER -> {
                // Results other than RESULT_OK, such as a cancel, are ignored. RESULT_OK with an
                // Intent adds the folder named in its extra. RESULT_OK with no Intent opens the
                // folder picker instead.
                if (Activity.RESULT_OK == resultCode) {
                    if (data != null) {
                        val path = data.getStringExtra("extra.PARENT_FOLDER")!!
                        addExcludedFolder(path)
                    } else {
                        openFolderPicker()
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val args = this.arguments!!
        // Throws IllegalStateException when the argument is missing, so callers must always pass
        // it. A value of true selects the exclude title and false selects the include title.
        check(args.containsKey(ARG_EXCLUDED))
        title = if (this.arguments!!.getBoolean(ARG_EXCLUDED))
            getString(R.string.pp_settings_pref_title_exclude_albums)
        else
            getString(R.string.pp_settings_pref_title_include_albums)
        setToolbarTitle(this, title)
        // There is only a saved state on recreation; on first creation changed stays false.
        savedInstanceState?.let {
            changed = it.getBoolean(EXTRA_CHANGED)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The indicator is switched off because the list is reloaded in onResume instead.
        refreshIndicator.isEnabled = false
        setLayoutManagerType(LayoutManagerType.LINEAR_LAYOUT_MANAGER)
        // showAlbums casts the adapter to ItemsAdapter, so it has to stay this type.
        adapter = ItemsAdapter(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_excluded_local_albums, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.menu_add -> {
                // The item is still passed to super, and super's return value is returned.
                showFolderSelector()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCancelPending() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the selector or picker.
        presenter.loadAlbums(true)
    }

    override fun onFinishing() {
        // When nothing changed, the activity's result is left untouched.
        if (changed) {
            this.activity?.setResult(Activity.RESULT_OK)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_CHANGED, changed)
    }

    override fun showAlbums(data: List<String>) {
        val items = adapter as ItemsAdapter
        // Replaces the whole list and then signals a full data change rather than per-row updates.
        items.setData(data)
        items.notifyDataSetChanged()
    }

    /**
     * Shows one row per folder path. It keeps the owning fragment so the close icon can call
     * removeExcludedFolder for that row's path. It reads fragment.context at construction, which
     * happens in onViewCreated.
     */
    class ItemsAdapter(private val fragment: ExcludedLocalAlbumsFragment)
        : BaseRecyclerAdapter<String>(fragment.context, R.layout.recycler_item_excluded_local_album) {

        override fun bindItem(holder: BaseViewHolder, folder: String, position: Int) {
            holder.setText(R.id.tv_item_title, folder)
            holder.setImageResource(R.id.iv_item_checkbox, R.drawable.ic_close_black_24dp)
            holder.setOnClickListener(R.id.iv_item_checkbox, View.OnClickListener {
                fragment.removeExcludedFolder(folder)
            })
        }

    }

    private companion object {

        const val ARG_EXCLUDED = "EXTRA_EXCLUDED"

        const val EXTRA_CHANGED = "excludedalbums.extra.CHANGED"

        const val FM_FOLDER_SELECTORS = "excludedalbums.tag.FOLDER_SELECTOR"

        /**
         * Matched in onActivityResult to recognise the selector dialog's result.
         */
        const val REQUEST_CODE_SELECT_FOLDER: Int = 294

    }

}
