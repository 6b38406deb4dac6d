/*
 * Shows a picker of apps that can edit a given URI and reports the pick to the host through
 * ResultListener. onCreate reads the URI that newInstance stored, and onCreateDialog builds the
 * list dialog only when an edit activity resolves for it. onResume then either loads the
 * candidates off the main thread or, if no adapter was built, shows a toast and dismisses. One
 * candidate is reported at once, several fill the list, and a tapped row or the system-chooser
 * view reports the choice and closes the dialog.
 */
package app.selvonex

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.account.ActivityEntity
import app.activity.ActivityRepository
import app.activity2.getContentUri
import app.activity2.queryEditIntentActivities
import app.activity2.resolveEditActivity
import app.activity2.showToast
import app.scheduling.SchedulerProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import h.b.d.c0.image.ImageAdapter
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.pagers.BaseDialogFragment
import app.base.recycler.ItemListAdapter
import ui.pagers.adapter.holder.ViewHolder
import app.base.recycler.ItemAdapter.BaseItemClickListener

class SelvoNexDialog : BaseDialogFragment() {

	/**
	 * Set only when the attached context implements ResultListener and cleared in onDetach, so the
	 * safe calls drop any result that arrives after detach.
	 */
	private var listener: ResultListener? = null

	private lateinit var uri: Uri
	private lateinit var adapter: ItemListAdapter<ResolveInfo>

	@Inject lateinit var schedulerProvider: SchedulerProvider
	@Inject lateinit var disposable: CompositeDisposable
	@Inject lateinit var activityEntitiesRepository: ActivityRepository
	@Inject lateinit var uriStore: ImageAdapter<Uri>

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Injection happens here because onCreate, onResume and loadActivities all use the
		// injected fields afterwards.
		RootComponent.builder()
			.module(appComponent)
			.build()
			.inject(this)

		if (context is ResultListener) {
			listener = context
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Throws if the fragment was not created through newInstance, since every later step needs
		// this URI.
		uri = requireArguments().getParcelable("EXTRA_URI")!!
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// adapter is assigned only in this branch, and onResume checks ::adapter.isInitialized to
		// learn which branch ran.
		return if (requireActivity().resolveEditActivity(uri) != null) {
			adapter = object : ItemListAdapter<ResolveInfo>(requireContext(),
				R.layout.recycler_item_linear_single_line) {

				val packageManager: PackageManager = requireContext().packageManager

				override fun bindItem(viewHolder: ViewHolder, item: ResolveInfo, position: Int) {
					viewHolder.getView<TextView>(R.id.tv_item_title).text =
						item.activityInfo.loadLabel(packageManager)
					viewHolder.getView<ImageView>(R.id.iv_item_image)
						.setImageDrawable(item.loadIcon(packageManager))
				}
			}

			adapter.setItemClickListener(ItemClickListener())

			val contentView = View
				.inflate(requireContext(), R.layout.dialog_edit_picker, null)

			val recyclerView: RecyclerView = contentView.findViewById(R.id.recycler_view)
			recyclerView.adapter = adapter

			contentView.findViewById<View>(R.id.system_chooser).setOnClickListener {
				listener?.onSystemChooserSelected(uri)
				dismissAllowingStateLoss()
			}

			val dialog = MaterialAlertDialogBuilder(requireContext()).run {
				setView(contentView)
				create()
			}

			// The dialog is shown before its buttons are looked up for tinting.
			dialog.show()

			val textColor = PhotosApp.getInstance().themeHelper.tintStateList
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(textColor)
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(textColor)
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(textColor)

			dialog
		} else {
			super.onCreateDialog(savedInstanceState)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Disposing here cancels a pending load, so its callbacks never run on a destroyed
		// fragment.
		disposable.dispose()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onDetach() {
		super.onDetach()
		listener = null
	}

	override fun onResume() {
		super.onResume()
		// onResume runs after onCreateDialog, so an uninitialized adapter means no edit activity
		// resolved for the URI.
		if (::adapter.isInitialized) {
			loadActivities()
		} else {
			showToast(R.string.pp_error_edit_file_no_apps)
			dismissAllowingStateLoss()
		}
	}

	/**
	 * The query runs on the io scheduler and its result is handled on the main thread. With 0 apps
	 * it shows a toast and dismisses, with 1 it reports that component and dismisses, and with 3
	 * it fills the list and keeps the dialog open.
	 */
	fun loadActivities() {
		val activity = requireActivity()
		disposable.add(
			Single.create<List<ResolveInfo>> { emitter ->
				try {
					val resolveInfoList = activity.queryEditIntentActivities(uri)
					// Nothing is emitted once the subscriber is disposed, for example after
					// onDestroy.
					if (!emitter.isDisposed) {
						emitter.onSuccess(resolveInfoList)
					}
				} catch (e: Exception) {
					// tryOnError does not throw if the subscriber is already disposed.
					emitter.tryOnError(e)
				}
			}
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.mainThread())
				.subscribe({ resolveInfoList ->
					if (resolveInfoList.isEmpty()) {
						showToast(R.string.pp_error_edit_file_no_apps)
					} else {
						if (resolveInfoList.size == 1) {
							with(resolveInfoList[0].activityInfo) {
								listener?.onComponentChosen(ComponentName(packageName, name), uri)
							}
						} else {

							adapter.setItems(resolveInfoList)
							adapter.notifyDataSetChanged()

							// Skips the dismiss below so the list stays visible for the user to
							// pick from.
							return@subscribe
						}
					}
					dismissAllowingStateLoss()
				}, {
					showToast(R.string.pp_error_edit_file_no_apps)
					dismissAllowingStateLoss()
				}))
	}

	interface ResultListener {

		fun onComponentChosen(name: ComponentName, uri: Uri)

		fun onSystemChooserSelected(uri: Uri)
	}

	private inner class ItemClickListener : BaseItemClickListener() {

		override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
			// position indexes the list that loadActivities passed to setItems.
			val resolveInfo = adapter.items[position]

			listener?.onComponentChosen(
				ComponentName(resolveInfo.activityInfo.packageName,
					resolveInfo.activityInfo.name),
				uri)

			// If the dialog has no checkbox view, the method returns here without dismissing.
			val checkbox = dialog?.findViewById<CheckBox>(R.id.checkbox) ?: return

			// A ticked checkbox remembers the chosen app as the default editor
			if (checkbox.isChecked) {
				lifecycleScope.launch {

					withContext(Dispatchers.Default) {

						val contentUri = getContentUri(requireActivity(), uri)!!
						val type = requireActivity().contentResolver.getType(contentUri) ?: "*/*"

						activityEntitiesRepository.insert(
							ActivityEntity(
								resolveInfo.activityInfo.packageName,
								resolveInfo.activityInfo.name,
								Intent.ACTION_EDIT,
								type))
					}

					// Dismissal switches back to the main thread and runs only after the insert
					// has finished.
					withContext(Dispatchers.Main) {
						dismissAllowingStateLoss()
					}
				}
			} else {
				dismissAllowingStateLoss()
			}
		}
	}

	companion object Factory {

		/**
		 * This is the only place the "EXTRA_URI" argument that onCreate requires gets set.
		 */
		fun newInstance(uri: Uri) = SelvoNexDialog().apply {
			arguments = Bundle().also {
				it.putParcelable("EXTRA_URI", uri)
			}
		}
	}
}
