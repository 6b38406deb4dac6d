/*
 * Shows a picker dialog listing activities that can open a given URI, and reports the user's
 * choice to a host implementing PickResultListener. The URI travels from newInstance through the
 * fragment arguments and is read in onCreate. onCreateDialog builds the list only when
 * BrowserHelper.findDefault returns a match. Whether the adapter was initialized then decides in
 * onResume between querying activities on the io scheduler and dismissing at once. Picking an
 * entry reports it and, if the checkbox is ticked, saves an ACTION_EDIT AppIntent for that
 * activity before the dialog closes.
 */
package io.zalmedor.pipphotos.ui.local.editpicker

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable

import io.photos.app.data.AppIntent
import io.photos.app.data.repository.ActivityEntitiesRepository
import io.photos.app.support.image.ImageLoader
import io.photos.app.support.scheduler.SchedulerProvider
import io.photos.app.ui.di.component.FragmentComponent
import io.photos.app.ui.widget.recycler.BaseRecyclerAdapter
import io.photos.app.ui.widget.recycler.RecyclerAdapterBase
import io.photos.app.ui.widget.recycler.holder.BaseViewHolder
import io.photos.app.utils.BrowserHelper
import io.photos.app.utils.FragmentUiUtils
import io.photos.app.utils.UriUtils

import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.common.BaseDialogFragment

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditPickerDialog : BaseDialogFragment() {

  /**
   * Use newInstance to create the dialog: onCreate reads "EXTRA_URI" with !!, so a dialog built
   * without these arguments throws.
   */
  companion object Factory {
    fun newInstance(uri: Uri): EditPickerDialog {
      val args = Bundle()
      args.putParcelable("EXTRA_URI", uri)
      val dialog = EditPickerDialog()
      dialog.arguments = args
      return dialog
    }
  }

  /**
   * Every callback goes through listener?., so when the host does not implement this interface,
   * picks are dropped and the dialog still dismisses.
   */
  interface PickResultListener {
    fun onComponentPicked(componentName: ComponentName, uri: Uri)
    fun onSystemChooserSelected(uri: Uri)
  }

  @Inject lateinit var uriCache: ImageLoader<Uri>
  @Inject lateinit var schedulerProvider: SchedulerProvider
  /**
   * Holds the activity-query subscription and is disposed in onDestroy, so a late result does not
   * reach a destroyed fragment.
   */
  @Inject lateinit var disposable: CompositeDisposable
  @Inject lateinit var activityEntitiesRepository: ActivityEntitiesRepository

  private var listener: PickResultListener? = null

  /**
   * Assigned only in the findDefault branch of onCreateDialog; onResume checks isInitialized to
   * tell the two cases apart.
   */
  private lateinit var adapter: BaseRecyclerAdapter<ResolveInfo>
  private lateinit var uri: Uri

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Runs before onCreate and onCreateDialog, so the injected fields are ready when they first
    // run.
    FragmentComponent.builder().appComponent(appComponent).build().inject(this)
    if (context is PickResultListener) {
      listener = context
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    uri = requireArguments().getParcelable<Uri>("EXTRA_URI")!!
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val context = requireActivity()
    // A null result takes the super path and leaves adapter uninitialized, so onResume shows the
    // no-apps toast and dismisses.
    val resolveInfo = BrowserHelper.findDefault(context, uri)
    if (resolveInfo != null) {
      adapter =
        object :
          BaseRecyclerAdapter<ResolveInfo>(
            requireContext(),
            R.layout.recycler_item_linear_single_line
          ) {
          private val packageManager = requireContext().packageManager
          override fun bind(viewHolder: BaseViewHolder, data: ResolveInfo, position: Int) {
            viewHolder.getView<TextView>(R.id.tv_item_title).text =
              data.activityInfo.loadLabel(packageManager)
            viewHolder
              .getView<ImageView>(R.id.iv_item_image)
              .setImageDrawable(data.loadIcon(packageManager))
          }
        }
      // The click listener reads adapter.items by position, so it only sees items after
      // loadResolveInfos has filled them.
      adapter.setOnItemClickListener(ItemClickListener())
      val rootView = View.inflate(requireContext(), R.layout.dialog_edit_picker, null)
      val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
      recyclerView.adapter = adapter
      // The system chooser row skips the list and hands the URI to the host.
      rootView.findViewById<View>(R.id.system_chooser).setOnClickListener {
        listener?.onSystemChooserSelected(uri)
        dismissAllowingStateLoss()
      }

      val builder = MaterialAlertDialogBuilder(requireContext())
      builder.setView(rootView)
      val dialog = builder.create()
      // show() comes first so the dialog builds its views and getButton returns the buttons
      // recolored below.
      dialog.show()
      val primaryColor = PhotosApp.instance().theme().primaryColor()
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColor)
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primaryColor)
      dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(primaryColor)
      return dialog
    } else {
      return super.onCreateDialog(savedInstanceState)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    disposable.dispose()
  }

  override fun onDetach() {
    super.onDetach()
    this.listener = null
  }

  override fun onResume() {
    super.onResume()
    // The adapter exists only when findDefault found a match in onCreateDialog.
    if (::adapter.isInitialized) {
      loadResolveInfos()
    } else {
      FragmentUiUtils.showToast(this, R.string.pp_error_edit_file_no_apps)
      dismissAllowingStateLoss()
    }
  }

  /**
   * Runs on every onResume, so coming back to the dialog queries the activities again.
   */
  private fun loadResolveInfos() {
    val activity = requireActivity()
    val obs = Single.create<List<ResolveInfo>> { emitter: SingleEmitter<List<ResolveInfo>> ->
      try {
        val resolveInfos = BrowserHelper.queryActivities(activity, uri)
        // Skips delivery if the subscription was disposed meanwhile; tryOnError does the same for
        // failures.
        if (!emitter.isDisposed) {
          emitter.onSuccess(resolveInfos)
        }
      } catch (e: Exception) {
        emitter.tryOnError(e)
      }
    }
    disposable.add(
      obs.subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe({ resolveInfos: List<ResolveInfo> ->
          if (resolveInfos.isEmpty()) {
            /// show error when no install third apps support editing.
            FragmentUiUtils.showToast(this, R.string.pp_error_edit_file_no_apps)
            dismissAllowingStateLoss()
          } else if (resolveInfos.size == 1) {
            val resolveInfo = resolveInfos[0]
            val componentName =
              ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
            listener?.onComponentPicked(componentName, uri)
            dismissAllowingStateLoss()
          } else {
            // Replaces the whole list, so a repeated query on resume does not add duplicate rows.
            adapter.items = resolveInfos
            adapter.notifyDataSetChanged()
          }
        }, { _: Throwable ->
          FragmentUiUtils.showToast(this, R.string.pp_error_edit_file_no_apps)
          dismissAllowingStateLoss()
        })
    )
  }

  /**
   * Inner class so it can read the fragment's adapter, uri and listener.
   */
  private inner class ItemClickListener : RecyclerAdapterBase.OnItemClickListener() {
    override fun onItemClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
      val resolveInfo = adapter.items[position]
      val componentName =
        ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
      // The host is told before anything is saved, so the pick is reported whether or not the
      // checkbox is ticked.
      listener?.onComponentPicked(componentName, uri)
      val dialog = dialog
      if (dialog != null) {
        val checkBox = dialog.findViewById<CheckBox>(R.id.checkbox)
        if (checkBox != null) {
          // A ticked checkbox means this pick is saved as an AppIntent before the dialog closes.
          if (checkBox.isChecked) {
            lifecycleScope.launch {
              withContext(Dispatchers.IO) {
                var resolveUri = requireActivity().let { activity -> UriUtils.resolve(activity, uri)!! }
                val contentType =
                  requireActivity().contentResolver.getType(resolveUri) ?: "*/*"
                // Stores the package and activity names with ACTION_EDIT and the content type.
                activityEntitiesRepository.save(
                  AppIntent(
                    resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name,
                    Intent.ACTION_EDIT,
                    contentType
                  )
                )
              }
              // Dismisses on the main thread after the save finishes, so the dialog stays open
              // while saving runs.
              withContext(Dispatchers.Main) { dismissAllowingStateLoss() }
            }
          } else {
            dismissAllowingStateLoss()
          }
        }
      }
    }
  }
}
