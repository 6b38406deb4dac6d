/*
 * Shows a dialog for browsing a cloud account's remote folders and picking one, with a breadcrumb
 * bar on top and a folder list below. Tapping a folder adds a crumb and asks the presenter for
 * that path; going back through the breadcrumbs reloads the chosen crumb's path without adding
 * one. The current location is always the last breadcrumb's selected item, and resolveCurrentPath
 * reads it back from there. The presenter replies through showLoading, showItems and showEmpty.
 * The positive button passes that path to a listener taken from the host context or the parent
 * fragment.
 */
package cloud.talbenor

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.input
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import app.R
import app.account.CloudAccount
import app.activity2.beGone
import app.activity2.beInvisible
import app.activity2.beVisible
import app.activity2.negativeButton
import app.activity2.showToast
import app.base.BaseMvpActivity
import app.cloud.storage.FileItem
import app.theme.LogUtils
import app.ui.binding.CloudFolderPickerBinding as DialogCloudFolderPickerBinding
import app.cloud.explorer.BreadcrumbItem
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import moe.feng.common.view.breadcrumbs.BreadcrumbsCallback

import javax.inject.Inject

class CloudFolderPickerDialog : BaseMvpActivity<CloudFolderPickerView, CloudFolderPickerPresenter>(), CloudFolderPickerView {

  companion object {
    /**
     * The key matches the one CloudAccountArguments reads, so the values injected in onAttach come
     * from this account.
     */
    fun newInstance(account: CloudAccount): CloudFolderPickerDialog {
      return CloudFolderPickerDialog().apply {
        arguments = Bundle().apply {
          putSerializable("extra.ACCOUNT", account)
        }
      }
    }
  }

  private lateinit var binding: DialogCloudFolderPickerBinding
  private lateinit var foldersAdapter: FolderAdapter

  // 回调
  private var listener: OnCloudFolderPickerListener? = null

  /**
   * Set by the injection in onAttach, which runs before onCreateDialog adds the root breadcrumb
   * with it.
   */
  @Inject
  lateinit var rootPath: String


  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    binding = DialogCloudFolderPickerBinding.inflate(LayoutInflater.from(requireContext()))

    // The index passed here is already a data index, shifted past the "new folder" row, so it can
    // be used on items directly.
    foldersAdapter = FolderAdapter(fragment = this,
      newFolderIcon = themeHelper.createFolderDrawable(),
      folderIcon = themeHelper.folderDrawable(),
      callback = { index ->
        val item = foldersAdapter.items[index]
        val folder = BreadcrumbItem.create(item.name, item.path)
        val remotePath = item.path
        loadItems(folder, remotePath)
      })

    themeHelper.applyProgressTint(binding.progressBar)

    binding.recyclerView.adapter = foldersAdapter
    binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

    // Add fast scroller
    val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.fastscroll_handle) as GradientDrawable
    drawable.setColor(themeHelper.primaryColor)
    val fastScrollerBuilder = FastScrollerBuilder(binding.recyclerView)
    fastScrollerBuilder.useMd2Style()
    fastScrollerBuilder.setThumbDrawable(drawable)
    fastScrollerBuilder.build()

    // 设置面包屑
    binding.breadcrumbsView.apply {
      // 颜色
      setBackgroundColor(Color.TRANSPARENT)
      // Gray level 255 in night mode and 117 otherwise; unselected crumbs use alpha 170, and the
      // selected crumb is fully opaque.
      val colorIntensity = if (themeHelper.isNightMode(requireActivity())) 255 else 117
      setTextColor(ColorStateList.valueOf(Color.argb(170, colorIntensity, colorIntensity, colorIntensity)))
      setSelectedTextColor(ColorStateList.valueOf(Color.rgb(colorIntensity, colorIntensity, colorIntensity)))
      applyColors()

      // The root crumb is added only on first creation.
      if (savedInstanceState == null) {
        val name = getString(R.string.pp_server_root_name)
        addItem(BreadcrumbItem.create(name, rootPath))
      }

      setCallback(object : BreadcrumbsCallback<BreadcrumbItem> {
        // Loads the selected path of the crumb navigated back to and passes null, so no crumb is
        // added again.
        override fun onNavigateBack(newLocation: BreadcrumbItem?, changeteReason: Int) {
          newLocation?.run {
            val remotePath = selectedItem.path
            loadItems(null, remotePath)
          }
        }

        override fun onNavigateNewLocation(newItem: BreadcrumbItem, i: Int) {
          LogUtils.logInfo(logTag, "onNavigateNewLocation: ")
        }
      })
    }

    // 创建对话框
    val builder = MaterialAlertDialogBuilder(requireContext())
      .setTitle(R.string.pp_local_folder_picker_title)
      .setView(binding.root)
      .setPositiveButton(R.string.pp_common_positive) { dialogInterface, i ->
        listener?.onFolderPicked(resolveCurrentPath())
        // The path is resolved before dismissal while the binding is still in use, and state loss
        // is allowed so the click can close the dialog after state was saved.
        dismissAllowingStateLoss()
      }
      .negativeButton(R.string.pp_common_negative)

    val dialog = builder.create()
    // Dialog buttons exist only once the dialog is shown, so their tint is applied here.
    dialog.setOnShowListener {
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeHelper.tintStateList)
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeHelper.tintStateList)
    }

    return dialog
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // Injects rootPath and presenter dependencies using arguments read lazily from this dialog's
    // "extra.ACCOUNT".
    DaggerCloudFolderPickerComponent.builder()
      .appComponent(appComponent)
      .cloudAccountArguments(CloudAccountArguments(this))
      .build()
      .inject(this)

    // 设置回调
    listener = when {
      // The host context is checked before the parent fragment; if neither implements the
      // listener, the method returns early, listener stays null, and the positive click reports
      // nothing.
      context is OnCloudFolderPickerListener -> context
      parentFragment is OnCloudFolderPickerListener -> parentFragment as OnCloudFolderPickerListener
      else -> return
    }
  }

  override fun onResume() {
    super.onResume()
    // Each resume reloads whatever folder the last breadcrumb points at, including the first load
    // at the root.
    loadItems(null, resolveCurrentPath())
  }


  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onDetach() {
    super.onDetach()
    listener = null
  }

  override fun showItems(items: List<FileItem>) {
    beVisible(binding.recyclerView)
    beInvisible(binding.text)
    foldersAdapter.setItems(items)
  }

  /**
   * The list stays visible next to the empty text so the "new folder" row can still be tapped.
   */
  override fun showEmpty() {
    beVisible(binding.recyclerView)
    beVisible(binding.text)
    foldersAdapter.setItems(emptyList())
  }

  /**
   * Hiding the spinner does not bring the list back; showItems or showEmpty set the final
   * visibility.
   */
  override fun showLoading(show: Boolean) {
    if (show) {
      beGone(binding.text)
      beGone(binding.recyclerView)
      beVisible(binding.progressBar)
    } else {
      beGone(binding.progressBar)
    }
  }

  override fun showInvalidFileName(name: String) {
    showToast(getString(R.string.pp_error_invalid_filename, name))
  }

  /**
   * 从远程目录加载数据
   *
   * @param newDirItem 如果不为null，将添加到导航栏中
   * @param remotePath 远程路径
   */
  fun loadItems(newDirItem: BreadcrumbItem?, remotePath: String) {
    // The crumb is pushed before the request, so resolveCurrentPath already reports the new folder
    // while it loads.
    LogUtils.logInfo("CloudFolderPickerDialog", "loadItems: $remotePath")
    // 如果有新的 Item，添加到面包屑
    newDirItem?.run { binding.breadcrumbsView.addItem(this) }
    // 加载数据
    presenter.loadFolder(remotePath)
  }


  fun showCreateFolderDialog() {
    MaterialDialog(requireContext()).show {
      title(R.string.pp_nutstore_album_name_title)
      positiveButton(R.string.pp_common_positive)
      negativeButton(R.string.pp_common_negative)
      getActionButton(WhichButton.POSITIVE).updateTextColor(themeHelper.primaryColor)
      getActionButton(WhichButton.NEGATIVE).updateTextColor(themeHelper.primaryColor)
      // The typed text goes to the presenter unchanged.
      input { dialog, text ->
        presenter.createFolder(text.toString())
      }
    }
  }

  fun resolveCurrentPath(): String {
    return binding.breadcrumbsView.run {
      // Throws when the breadcrumb bar holds no items.
      val breadcrumbItem = items[items.size - 1] as BreadcrumbItem
      val locationItem = breadcrumbItem.selectedItem
      return@run locationItem.path
    }
  }


  interface OnCloudFolderPickerListener {
    /**
     * 当选择了一个新的位置
     *
     * @param path 位置路径
     */
    fun onFolderPicked(path: String)
  }

  /**
   * 文件夹列表的适配器
   */
  class FolderAdapter(val fragment: CloudFolderPickerDialog,
                      /**
                       * Item 显示的 Icon
                       */
                      val newFolderIcon: Drawable,
                      val folderIcon: Drawable,
                      var callback: (Int) -> Unit) : RecyclerView.Adapter<FolderViewHolder>() {

    /**
     * Position 0 is always the "new folder" row, and folder rows follow it, offset by one.
     */
    private val layoutInflater = LayoutInflater.from(fragment.requireContext())
    private val itemList = mutableListOf<FileItem>()
    /**
     * Returns the backing list itself, not a copy.
     */
    val items: MutableList<FileItem>
      get() = itemList

    val newFolderPosition: Int
      get() = 0

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setItems(items: List<FileItem>) {
      itemList.clear()
      itemList.addAll(items)
      notifyDataSetChanged()
    }


    private fun toDataIndex(position: Int): Int {
      // For example, adapter position 3 maps to itemList[2].
      return position - 1
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
      if (newFolderPosition == position) {
        holder.imageView.setImageDrawable(newFolderIcon)
        holder.titleView.setText(R.string.pp_common_new_folder)
      } else {
        val item = itemList[toDataIndex(position)]
        holder.imageView.setImageDrawable(folderIcon)
        holder.titleView.text = item.name
      }
    }

    override fun getItemCount(): Int {
      // One more than the data size, so an empty list still shows the single "new folder" row.
      return itemList.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
      val itemView = layoutInflater.inflate(R.layout.recycler_item_linear_single_line, parent, false)
      // Row clicks split here: position 0 opens the create-folder dialog, and any other position
      // reports its data index.
      return FolderViewHolder(itemView) { position ->
        if (newFolderPosition == position) {
          fragment.showCreateFolderDialog()
        } else {
          callback(toDataIndex(position))
        }
      }
    }
  }

  class FolderViewHolder(itemView: View, callback: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.tv_item_title)
    val imageView: ImageView = itemView.findViewById(R.id.iv_item_image)

    init {
      itemView.setOnClickListener {
        // The position is read at click time, so it follows the row's current place in the
        // adapter.
        callback(adapterPosition)
      }
    }
  }
}
