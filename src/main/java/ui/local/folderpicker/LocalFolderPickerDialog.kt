/*
 * Shows a dialog for browsing the folders under the external storage root and picking one. The
 * breadcrumbs view holds the current location: item 0 is the storage label and each later item is
 * one folder name, and buildPath turns them back into a path under the root. loadItems lists
 * subdirectories on the IO dispatcher, then on the main thread appends any pending breadcrumb,
 * updates the status text and the positive button, and hands the list to the adapter. show must be
 * called to register the result callback and load the first listing, and the positive button
 * returns File(currentPath).
 */
package ui.local.folderpicker

import android.app.Activity
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.file.sort.FileFilters
import app.file.sort.FileSorter
import app.ui.binding.DialogLocalFolderPickerBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.input
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import moe.feng.common.view.breadcrumbs.BreadcrumbsCallback
import moe.feng.common.view.breadcrumbs.model.BreadcrumbItem

internal class LocalFolderPickerDialog(
  private val activity: Activity,
  selected: File?
) {

  /**
   * Root that every built path starts from and that is stripped from the selected folder's path.
   */
  private val externalStorageDir = Environment.getExternalStorageDirectory()

  private val binding = DialogLocalFolderPickerBinding.inflate(LayoutInflater.from(activity))

  private val themeStyler = PhotosApp.instance.appComponent.themeStyler

  private val foldersAdapter: FoldersAdapter = FoldersAdapter(
      this, themeStyler.createFolderDrawable(),
      themeStyler.folderDrawable()
  ) { position ->
    val folder = foldersAdapter.items[position]
    val item = BreadcrumbItem.createSimpleItem(folder.name)

    // The clicked row's position has already gone through toDataIndex, so it indexes items
    // directly. The new crumb is only appended inside loadItems after the listing finishes, so
    // currentPath still names the parent here.
    val path = currentPath + File.separatorChar + folder.name
    loadItems(item, path)
  }

  /**
   * Set by show and invoked by the positive button.
   */
  private var onResultCallback: ((File) -> Unit)? = null

  private val dialog = run {
    binding.recyclerView.run {
      adapter = foldersAdapter
      layoutManager = LinearLayoutManager(context)

      val handleDrawable = ContextCompat.getDrawable(activity,
              R.drawable.fastscroll_handle) as GradientDrawable

      handleDrawable.setColor(themeStyler.primaryColor)
      FastScrollerBuilder(this).run {
        useMd2Style()
        setThumbDrawable(handleDrawable)
        build()
      }
    }

    binding.breadcrumbsView.run {
      setBackgroundColor(Color.TRANSPARENT)

      val isDark = themeStyler.isNightMode(activity)
      // Gray level of 255 in night mode or 117 otherwise, used for both text colors; earlier
      // crumbs also get alpha 170.
      val alpha = 255.takeIf { isDark } ?: 117

      // Active text color
      setTextColor(ColorStateList.valueOf(Color.argb(170, alpha, alpha, alpha)))
      // Latest text color
      setSelectedTextColor(ColorStateList.valueOf(Color.rgb(alpha, alpha, alpha)))

      applyColors()

      if (selected != null) {
        // Init breadcrumbs state by selected
        val absPath = selected.absolutePath
        // Example: with root /storage/emulated/0 and selected /storage/emulated/0/DCIM/Camera,
        // "/DCIM/Camera" splits to ["", "DCIM", "Camera"] and the empty entry is dropped. The
        // label prepended below sits at index 0, which buildPath skips.
        val segments = absPath.removePrefix(externalStorageDir.absolutePath)
                .split(File.separator)
                .filterTo(ArrayList()) { it != "" }
        val segmentsFixed = ArrayList(segments).apply {
          // Add segment for external storage direction
          add(0, activity.getString(R.string.pp_local_folder_picker_label_external_storage))
        }
        segmentsFixed.forEach { segment -> addItem(BreadcrumbItem.createSimpleItem(segment)) }

        if (selected == null) {
          // Add segment for external storage direction
          addItem(BreadcrumbItem.createSimpleItem(activity.getString(R.string.pp_local_folder_picker_label_external_storage)))
        }

      } else {
        addItem(BreadcrumbItem.createSimpleItem(activity.getString(R.string.pp_local_folder_picker_label_external_storage)))
      }
      setCallback(object : BreadcrumbsCallback<BreadcrumbItem> {
        // Rebuilds the path through crumb i and passes no item, so no crumb is appended.
        override fun onNavigateBack(item: BreadcrumbItem, i: Int) {
          val path = buildPath(i)
          loadItems(item = null, path = path)
        }
        override fun onNavigateNewLocation(newItem: BreadcrumbItem, i: Int) {
          // with same $i, the parent's path
          val path = buildPath(i - 1) + File.separatorChar + newItem.selectedItem
          loadItems(item = null, path = path)
        }
      })
    }

    return@run MaterialAlertDialogBuilder(activity)
        .setTitle(R.string.pp_local_folder_picker_title)
        .setView(binding.root)
        .setPositiveButton(R.string.pp_common_positive) { _, _ ->
          val folder = File(currentPath)
          onResultCallback?.invoke(
              folder
          )
        }
        .setNegativeButton(R.string.pp_common_negative, DismissListener)
        .create()
  }

  /**
   * Does nothing, so the negative button only closes the dialog.
   */
  private object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
      // Empty
    }
  }

  private class FolderViewHolder(
    itemView: View,
    onClickPosition: (Int) -> Unit
  ) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.tv_item_title)
    val iconView: ImageView = itemView.findViewById(R.id.iv_item_image)

    init {
      itemView.setOnClickListener {
        // The position is read at click time, so it matches the row currently bound to this
        // holder.
        onClickPosition(adapterPosition)
      }
    }
  }

  private class FoldersAdapter constructor(
    private val dialog: LocalFolderPickerDialog,
    private val newFolderIcon: Drawable,
    private val folderIcon: Drawable,
    private val callback: ((Int) -> Unit)
  ) : RecyclerView.Adapter<FolderViewHolder>() {

    val items: MutableList<File> = ArrayList()
    private var currentDir: File? = null

    /**
     * Recomputed on every access from currentDir, and false before the first setFolder call.
     */
    private val isWritable: Boolean
      get() = currentDir?.canWrite() ?: false

    private val newFolderPosition: Int
      get() {
        // -1 is not a row index, so when the folder is not writable no row acts as the new-folder
        // entry.
        return if (isWritable) 0 else -1
      }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
      return LayoutInflater.from(parent.context)
          .inflate(R.layout.recycler_item_linear_single_line, parent, false)
          .run {
            FolderViewHolder(this) { pos ->
              if (newFolderPosition == pos) {
                dialog.showNewFolderDialog(currentDir!!)
              } else {
                callback(toDataIndex(pos))
              }
            }
          }
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
      if (newFolderPosition == position) {
        holder.iconView.setImageDrawable(newFolderIcon)
        holder.titleView.setText(R.string.pp_common_new_folder)
      } else {
        val folder = items[toDataIndex(position)]

        holder.iconView.setImageDrawable(folderIcon)
        holder.titleView.text = folder.name
      }
    }

    /**
     * Example: a writable folder with 3 subfolders shows 4 rows. Row 0 is the new-folder entry,
     * and row 2 maps to items[1].
     */
    override fun getItemCount(): Int = items.size.let { if (isWritable) it + 1 else it }

    fun toDataIndex(position: Int): Int {
      return if (isWritable) position - 1 else position
    }

    /**
     * Swaps the folder and its list together, so the writable check and the row count change
     * within one refresh.
     */
    fun setFolder(file: File, datas: List<File>) {
      currentDir = file
      items.clear()
      items.addAll(datas)
      notifyDataSetChanged()
    }
  }

  /**
   * -1 asks buildPath for the full depth of the breadcrumbs.
   */
  val currentPath: String
    get() = buildPath(-1)

  /**
   * index is a breadcrumb index. Example: with crumbs [label, DCIM, Camera], -1 gives depth 2 and
   * returns root/DCIM/Camera, while 0 gives an empty loop and returns the root alone.
   */
  fun buildPath(index: Int): String {
    val depth = if (index == -1) binding.breadcrumbsView.items.size - 1 else index
    return StringBuffer(externalStorageDir.absolutePath).apply {
      for (i in 1..depth) {
        append(File.separatorChar)
                .append(binding.breadcrumbsView.items[i].selectedItem) //[0] = -Ext. Strg.-
      }
    }.toString()
  }

  fun show(callback: (File) -> Unit) {
    onResultCallback = callback

    // The buttons are tinted only after show, once the dialog has created them.
    dialog.show()

    // Tint the dialog buttons
    val tintStateList = themeStyler.tintStateList
    dialog.run {
      getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(tintStateList)
      getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(tintStateList)
    }

    // currentPath already includes the crumbs seeded from the selected folder, so the first
    // listing opens there.
    loadItems(
        item = null,
        path = currentPath
    )
  }

  /**
   * Asks for a name, which may not be empty and is trimmed, and creates the folder inside parent.
   * Only when mkdir succeeds is parent reloaded, with no crumb added, so the new folder shows up
   * in the list. A failed mkdir leaves the list unchanged.
   */
  fun showNewFolderDialog(parent: File) {
    MaterialDialog(activity).run {
      title(res = R.string.pp_common_new_folder)
      getActionButton(WhichButton.POSITIVE).updateTextColor(themeStyler.primaryColor)
      getActionButton(WhichButton.NEGATIVE).updateTextColor(themeStyler.primaryColor)

      input(
          allowEmpty = false
      ) { _, input ->
        val file = File(parent, input.trim().toString())
        if (file.mkdir()) {
          loadItems(
              path = parent.absolutePath
          )
        }
      }
      positiveButton(res = R.string.pp_common_positive)
      negativeButton(res = R.string.pp_common_negative)
      show()
    }
  }

  private fun loadItems(
    item: BreadcrumbItem? = null,
    path: String
  ) {
    // The directory is read on the IO dispatcher, and views are touched only inside the Main
    // context.
    GlobalScope.launch {
      val file = File(path)

      // Filter the file directory, and sort it
      val files = withContext(Dispatchers.IO) {
        // listFiles returns null when the path cannot be listed, and that becomes an empty list.
        file.listFiles(FileFilters.directoryFilter)?.asList()?.sortedWith(FileSorter.fileComparator)
            ?: emptyList<File>()
      }

      withContext(Dispatchers.Main) {
        // Append segment
        if (item != null) {
          // Appending here, after the listing, means currentPath reaches the new folder only once
          // its contents are shown.
          binding.breadcrumbsView.addItem(item)
        }

        // Init basic
        if (file.canRead()) {
          if (files.isEmpty()) {
            binding.text.setText(R.string.pp_empty_layout_status_empty)
          } else {
            binding.text.text = null
          }

          dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true
        } else {
          binding.text.setText(R.string.pp_local_folder_picker_error_file_can_read)

          dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
        }

        foldersAdapter.setFolder(file, files)
      }
    }
  }
}
