/*
 * Shows the photos of one album in a three-column grid inside a bottom sheet and hands the tapped
 * photo back to the fragment that opened it. Dagger injects the presenter and image loader when
 * the dialog attaches. The grid is set up once the view exists, and the presenter is attached on
 * each resume. The presenter answers through the view interface: a list of photos gets a fresh
 * adapter, and an empty album shows a toast and closes the sheet.
 */
package io.zalmedor.pipphotos.ui.localalbums

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import photos.core.app.ui.list.adapter.BaseRecyclerAdapter
import photos.core.app.ui.list.adapter.RecyclerAdapterBase
import photos.core.app.ui.list.adapter.holder.BaseViewHolder
import photos.core.app.ui.localalbums.DaggerLocalAlbumDetailsComponent
import photos.core.app.ui.localalbums.LocalAlbumDetailsModule
import photos.core.app.ui.localalbums.LocalAlbumDetailsPresenter
import photos.core.app.ui.localalbums.LocalAlbumDetailsView
import photos.core.app.util.image.DisplayOptions
import photos.core.app.util.image.ImageLoader
import photos.core.app.model.Album
import photos.core.app.model.Photo
import photos.core.app.ext.showToast
import photos.core.app.ext.optionsFor
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.common.BottomSheetDialogFragment
import javax.inject.Inject

class LocalAlbumDetailsDialog : BottomSheetDialogFragment(), LocalAlbumDetailsView {

    private lateinit var contentIndicator: RecyclerView

    @Inject
    lateinit var presenter: LocalAlbumDetailsPresenter
    @Inject
    lateinit var mImageLoader: ImageLoader<Photo>

    private lateinit var opt: DisplayOptions

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The module receives this dialog as the view, and inject fills presenter and
        // mImageLoader; onAttach runs before onResume, so both are set by the time the presenter
        // is attached.
        val component = DaggerLocalAlbumDetailsComponent.builder()
                .appComponent(appComponent)
                .localAlbumDetailsModule(LocalAlbumDetailsModule(this))
                .build()
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_local_album_details, container, false)
    }

    override fun onResume() {
        super.onResume()
        // opt is assigned before attachView, so rows bound from anything attachView triggers
        // already have display options.
        opt = optionsFor(this)

        presenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentIndicator = view.findViewById(R.id.contentIndicator)
        val layoutManager = GridLayoutManager(context, 3)
        contentIndicator.layoutManager = layoutManager
    }

    override fun showPhotos(items: List<Photo>) {
        // A new adapter replaces the previous one on every call, so the grid shows only the list
        // from the latest call.
        val adapter = object : BaseRecyclerAdapter<Photo>(context, R.layout.recycler_item_grid_photo, items) {
            override fun convert(holder: BaseViewHolder, item: Photo, position: Int) {
                val imageView: ImageView = holder.getView(R.id.iv_item_image)
                mImageLoader.load(item, imageView, opt)
                holder.setVisible(R.id.iv_item_video, item.isVideo)
            }

            override fun onViewRecycled(holder: BaseViewHolder) {
                super.onViewRecycled(holder)
                val iv: ImageView = holder.getView(R.id.iv_item_image)
                // The loader releases the cell's image before the cell is reused for another
                // photo.
                mImageLoader.clear(iv, opt)
            }
        }
        adapter.setOnItemClickListener(object : RecyclerAdapterBase.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                val photo = adapter.datas[position]

                // The photo goes back to the target fragment as an OK result carrying extra.PHOTO
                // and its request code; with no target nothing is delivered, but the sheet still
                // closes.
                val target = targetFragment
                if (target != null) {
                    val requestCode = targetRequestCode
                    val intent = Intent()
                    intent.putExtra("extra.PHOTO", photo)
                    target.onActivityResult(requestCode, Activity.RESULT_OK, intent)
                }
                dismiss()
            }
        })
        contentIndicator.adapter = adapter
    }

    override fun showEmpty() {
        // An empty album never shows a grid: the user sees a toast and the sheet closes at once.
        showToast(R.string.pp_common_empty_album)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(albumEntity: Album): LocalAlbumDetailsDialog {
            val dialog = LocalAlbumDetailsDialog()
            val bundle = Bundle()
            // The album travels in the arguments under extra.ALBUM, so it stays with the fragment
            // if the system recreates it.
            bundle.putParcelable("extra.ALBUM", albumEntity)
            dialog.arguments = bundle
            return dialog
        }
    }
}
