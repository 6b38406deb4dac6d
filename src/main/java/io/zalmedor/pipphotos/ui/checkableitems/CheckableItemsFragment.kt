/*
 * Displays albums in a grid with a choice mode. The presenter loads and refreshes the albums and
 * hands them to showItems, which installs one adapter and replaces its data. A tap toggles an
 * item's checked state or opens a details screen for result. A long press in normal mode switches
 * to multiple choice and checks the pressed item. Each change of choice mode or checked state
 * invalidates the options menu, so the title shows the checked count and the done, choice-mode and
 * view items switch visibility.
 */
package io.zalmedor.pipphotos.ui.checkableitems

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.photos.core.extensions.FragmentUiUtils
import app.photos.core.model.Album
import app.photos.core.model.LayoutManagerType
import app.photos.core.model.Photo
import app.photos.core.ui.checkableitems.CheckableItemsComponent
import app.photos.core.ui.checkableitems.CheckableItemsPresenter
import app.photos.core.ui.checkableitems.CheckableItemsView
import app.photos.core.ui.choice.ChoiceMode
import app.photos.core.ui.recycler.adapter.BaseRecyclerAdapter
import app.photos.core.ui.recycler.adapter.RecyclerAdapterBase
import app.photos.core.ui.recycler.adapter.holder.BaseViewHolder
import app.photos.core.util.Logger
import app.photos.core.util.image.ImageLoader
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.FragmentActivity
import io.zalmedor.pipphotos.ui.list2.CheckableListFragment
import java.util.ArrayList
import javax.inject.Inject

class CheckableItemsFragment
  : CheckableListFragment<CheckableItemsView, CheckableItemsPresenter>(), CheckableItemsView {

  companion object

  // Injected in onAttach and used by the adapter both to load covers and to clear recycled images.
  @Inject lateinit var mImageLoader: ImageLoader<Photo>
  // Created once in showItems and reused for every later list.
  private var adapter: ItemsAdapter? = null

  override fun loadItems() {
    presenter.load(pages)
  }

  // Each key in the checked-state array is an adapter position, used to index the adapter's data.
  // For example, entries at positions 2 and 5 log two lines with the titles of the albums at those
  // positions. Nothing is logged if there are no states or no adapter.
  fun logCheckedItems() {
    val sparseArray = getCheckedStates()
    val adapter = if (recyclerView.adapter != null) {
      (recyclerView.adapter as ItemsAdapter)
    } else {
      null
    }

    if (sparseArray != null && adapter != null) {
      for (i in 0 until sparseArray.size()) {
        val keyAt = sparseArray.keyAt(i)
        val valueAt = sparseArray.valueAt(i)
        val itemAt = adapter.getDatas()[keyAt]
        Logger.log(className, "getCheckedItems: position $keyAt checked $valueAt album ${itemAt.title}")
      }
    }
  }

  override fun setChoiceMode(choiceMode: ChoiceMode) {
    super.setChoiceMode(choiceMode)
    // Invalidating reruns onCreateOptionsMenu and onPrepareOptionsMenu, so the title and visible
    // items match the new mode.
    FragmentUiUtils.invalidateOptionsMenu(this)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // 123 is the request code used by openDetails, so returning from details forces a reload
    // whatever the result code.
    if (requestCode == 123) {
      presenter.refresh(true)
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // This must follow super.onAttach, because the component is built from the appComponent set
    // there.
    CheckableItemsComponent.builder()
      .appComponent(appComponent)
      .build()
      .inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // In normal mode the title is the app name. Otherwise the checked count is formatted into the
    // title, for example with 3 albums checked.
    if (choiceMode == ChoiceMode.NONE) {
      FragmentUiUtils.setTitleRes(this, R.string.app_name)
    } else {
      FragmentUiUtils.setTitle(this,
        getString(R.string.pp_common_checked_items_title, checkedItemCount))
    }

    inflater.inflate(R.menu.fragment_checkable_items, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.menu_done -> {
        // Done is visible only outside NONE (see onPrepareOptionsMenu), so the throwing branch is
        // not reached from the menu.
        FragmentUiUtils.showMessage(this, "${when (choiceMode) {
          ChoiceMode.SINGLE -> getString(R.string.pp_common_choice_mode_single)
          ChoiceMode.MULTIPLE -> getString(R.string.pp_common_choice_mode_multiple)
          ChoiceMode.NONE -> throw IllegalStateException("Invalid choice mode $choiceMode")
        }}\n选中数 $checkedItemCount")
        logCheckedItems()
        // The checked items are logged while the choice mode is still active, before the fragment
        // returns to NONE.
        setChoiceMode(ChoiceMode.NONE)
      }

      R.id.menu_reduce_column_count -> {
        reduceColumnCount()
      }

      R.id.menu_increase_column_count -> {
        increaseColumnCount()
      }

      R.id.menu_choice_mode_single -> {
        setChoiceMode(ChoiceMode.SINGLE)
      }

      R.id.menu_choice_mode_multiple -> {
        setChoiceMode(ChoiceMode.MULTIPLE)
      }
    }

    // Every item falls through to super, including the ones handled above.
    return super.onOptionsItemSelected(item)
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    // super styles the items first, and then visibility is set by mode.
    super.onPrepareOptionsMenu(menu)
    val viewIconItem = menu.findItem(R.id.menu_view_module)
    viewIconItem?.isVisible = choiceMode == ChoiceMode.NONE
    val choiceModeItem = menu.findItem(R.id.menu_choice_mode)
    choiceModeItem?.isVisible = choiceMode == ChoiceMode.NONE
    val doneItem = menu.findItem(R.id.menu_done)
    doneItem?.isVisible = choiceMode != ChoiceMode.NONE
  }

  override fun onResume() {
    super.onResume()
    // On resume the refresh is not forced, unlike pull-to-refresh and returning from details.
    presenter.refresh(false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    getStatusView().setStatus(2)

    setColumnCount(presenter.getColumnCount())
    setLayoutManagerType(LayoutManagerType.GRID_LAYOUT_MANAGER)

    swipeRefresh.setOnRefreshListener { presenter.refresh(true) }
  }

  override fun showItems(items: List<Album>) {
    // The identity check avoids setting the same adapter again on every load.
    if (adapter == null) {
      adapter = ItemsAdapter(this)
    }
    if (recyclerView.adapter !== adapter) {
      recyclerView.adapter = adapter
    }

    adapter?.setDatas(items)
    // The whole list is replaced, so the full data set is reported as changed.
    adapter?.notifyDataSetChanged()
  }

  fun openDetails(position: Int, item: Album) {
    val bundle = Bundle()
    bundle.putParcelable("extra.ALBUM", item)
    // Requires the fragment to be attached, because context is asserted non-null.
    startActivityForResult(FragmentActivity.createIntent(context!!,
      CheckableItemDetailsFragment::class.java,
      bundle), 123)
  }

  override fun setItemChecked(position: Int, checked: Boolean) {
    super.setItemChecked(position, checked)
    // Invalidating refreshes the checked count shown in the title.
    FragmentUiUtils.invalidateOptionsMenu(this)
  }

  // Holds the fragment to read its choice mode, its checked states, the image loader and the
  // styler.
  class ItemsAdapter(private val fragment: CheckableItemsFragment)
    : BaseRecyclerAdapter<Album>(fragment.context,
    R.layout.recycler_item_grid_photo,
    ArrayList<Album>()) {

    init {
      setOnItemListener(object : RecyclerAdapterBase.OnItemListener {

        override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
          // In a choice mode a tap flips the item's checked state; otherwise it opens details for
          // the album at that position.
          if (fragment.choiceMode != ChoiceMode.NONE) {
            fragment.setItemChecked(position, !fragment.isItemChecked(position))
          } else {
            fragment.openDetails(position, datas[position])
          }
        }

        override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, pos: Int): Boolean {
          // A long press is consumed only in normal mode, where it starts multiple choice with the
          // pressed item checked.
          val handle = fragment.choiceMode == ChoiceMode.NONE
          if (handle) {
            fragment.setChoiceMode(ChoiceMode.MULTIPLE)
            fragment.setItemChecked(pos, true)
          }
          return handle
        }
      })
    }

    override fun bindItem(holder: BaseViewHolder, t: Album, position: Int) {
      fragment.mImageLoader.load(t.cover,
        holder.getView(R.id.iv_item_image) as ImageView)

      val checkbox = holder.getView(R.id.cb_item_checkbox) as CheckBox
      // Holders are reused, so both branches set visibility to keep a stale checkbox from showing.
      if (fragment.choiceMode == ChoiceMode.NONE) {
        checkbox.visibility = View.GONE
      } else {
        checkbox.visibility = View.VISIBLE
        fragment.themeHelper.styleCheckBox(checkbox,
          fragment.isItemChecked(position))
      }
    }

    override
    fun onViewRecycled(holder: BaseViewHolder) {
      super.onViewRecycled(holder)
      // Clearing on recycle keeps an unfinished load from landing on a holder that now shows
      // another album.
      fragment.mImageLoader.clear(holder.getView(R.id.iv_item_image) as ImageView)
    }
  }
}
