/*
 * Shows a list of albums in a Material alert dialog and reports which folder path was chosen.
 * Dagger fills the presenter and the image loader in onAttach. onCreateDialog then builds the
 * adapter, and the presenter, attached in onResume, fills it through showItems or signals an empty
 * result through showEmptyMessage. Each choice goes both to the target fragment through
 * onActivityResult and to the host if it implements OnAlbumSelectedListener. The neutral button
 * sends the same two signals with no folder.
 */
package io.zalmedor.pipphotos.ui.localselector

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import f.k.a.a.c

import pip.photos.core.ext.AlbumInfoFormatter
import pip.photos.core.ext.setNegative
import pip.photos.core.ext.setPositive
import pip.photos.core.ext.showToast
import pip.photos.core.image.ImageLoadOptions
import pip.photos.core.image.ImageLoader
import pip.photos.core.model.Album
import pip.photos.core.model.Photo
import pip.photos.core.ui.common.adapter.BaseRecyclerAdapter
import pip.photos.core.ui.localselector.DaggerLocalAlbumSelectorComponent
import pip.photos.core.ui.localselector.LocalAlbumSelectorPresenter
import pip.photos.core.ui.localselector.LocalAlbumSelectorView

import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.common.BaseDialogFragment

import javax.inject.Inject

class LocalAlbumSelectorDialog : BaseDialogFragment(), LocalAlbumSelectorView {
    @Inject lateinit var presenter: LocalAlbumSelectorPresenter

    @Inject lateinit var mImageLoader: ImageLoader<Photo>

    /**
     * Held from onAttach until onDetach, where it is cleared so the dialog keeps no reference to a
     * detached host.
     */
    private var listener: OnAlbumSelectedListener? = null

    /**
     * Assigned in onCreateDialog; calling showItems before then throws, because the property is
     * lateinit.
     */
    private lateinit var adapter: BaseRecyclerAdapter<Album>

    override fun onAttach(context: Context) {
        super.onAttach(context)

        DaggerLocalAlbumSelectorComponent.builder()
                .appComponent(getAppComponent())
                .build()
                .inject(this)

        if (context is OnAlbumSelectedListener) {
            listener = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        adapter = object : BaseRecyclerAdapter<Album>(context, R.layout.recycler_item_linear_three_lines) {
            override fun convert(holder: c, item: Album, position: Int) {
                // Each bind reads the current image properties from propertiesRepository to load
                // the album cover.
                mImageLoader.load(item.cover, holder.a(R.id.iv_item_image),
                        ImageLoadOptions().apply { imageProperties = propertiesRepository.imageProperties })
                // Joins name and count with no space, so an album named Camera holding 42 items
                // reads Camera(42).
                holder.a(R.id.tv_item_title, item.name + "(" + item.count + ")")
                holder.a(R.id.tv_item_subtitle, AlbumInfoFormatter.format(item))
                holder.a(R.id.tv_item_head3, item.path)
            }
        }

        val builderDialog = MaterialAlertDialogBuilder(requireContext())
        // If there are no arguments or no title, the dialog gets an empty title.
        val title = arguments?.getCharSequence("extra.TITLE") ?: ""
        builderDialog.setTitle(title)
        // which is the index of the tapped row and is used directly as the adapter position.
        builderDialog.setAdapter(adapter) { _, which ->
            val item = adapter.getItem(which)
            val target = targetFragment
            if (target != null) {
                val intent = Intent()
                // The target reads the chosen path back from extra.PARENT_FOLDER, sent with
                // RESULT_OK.
                intent.putExtra("extra.PARENT_FOLDER", item.path)
                target.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            }
            // The target and the listener are both told, so a caller wired both ways gets two
            // callbacks for one choice.
            listener?.onAlbumSelected(this@LocalAlbumSelectorDialog, item.path)
        }
        builderDialog.setPositive(R.string.pp_common_positive)
        builderDialog.setNegative(R.string.pp_common_negative)
        builderDialog.setNeutralButton(R.string.pp_common_other_folder) { _, _ ->
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
            listener?.onAlbumSelected(this@LocalAlbumSelectorDialog, null)
        }

        val dialog = builderDialog.create()
        // getButton returns null until the dialog has been created, so showing it has to come
        // before the buttons are recolored.
        dialog.show()

        // Buttons take the theme's primary color
        val primaryColor = PhotosApp.instance().themeHelper().primaryColor()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primaryColor)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(primaryColor)

        return dialog
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
    }

    override fun showItems(items: List<Album>) {
        // Replaces the whole list and redraws every row.
        adapter.set(items)
        adapter.notifyDataSetChanged()
    }

    override fun showEmptyMessage() {
        showToast(R.string.pp_common_empty_album)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnAlbumSelectedListener {
        fun onAlbumSelected(dialog: LocalAlbumSelectorDialog, folder: String?)
    }

    companion object {
        /**
         * onCreateDialog reads the title back from the extra.TITLE argument.
         */
        fun newInstance(title: CharSequence): LocalAlbumSelectorDialog {
            val fragment = LocalAlbumSelectorDialog()
            val args = Bundle()
            args.putCharSequence("extra.TITLE", title)
            fragment.arguments = args
            return fragment
        }
    }
}
