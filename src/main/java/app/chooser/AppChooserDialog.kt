/*
 * Shows a dialog that lets the user pick which installed app should view a URI. newInstance puts
 * the URI in the fragment arguments, onCreate reads it back, and onCreateDialog builds the list
 * dialog only when some activity can view the URI. onResume then either queries the matching
 * activities on an IO scheduler or shows a toast and dismisses. One match opens straight away, and
 * several fill the list. Each choice goes to a host Listener if there is one, otherwise to the
 * fragment's activity, and a checked checkbox also stores the chosen component through
 * ActivityRepository.
 */
package app.chooser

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
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import app.account.ActivityEntity
import app.activity.ActivityRepository
import app.activity2.getContentUri
import app.activity2.queryViewIntentActivities
import app.activity2.resolveViewActivity
import app.activity2.showToast
import app.activity2.viewUriIntent
import app.scheduling.SchedulerProvider
import h.b.d.c0.image.ImageAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.pagers.BaseDialogFragment
import app.base.recycler.ItemListAdapter
import ui.pagers.adapter.holder.ViewHolder
import app.base.recycler.ItemAdapter.BaseItemClickListener

class AppChooserDialog : BaseDialogFragment() {

    companion object Factory {

        /**
         * Argument key under which newInstance stores the URI and onCreate reads it back.
         */
        private const val EXTRA_URI = "EXTRA_URI"

        /**
         * onCreate reads the URI with a non-null assertion, so the dialog must be created with
         * arguments carrying this key, as this factory does.
         */
        fun newInstance(uri: Uri): AppChooserDialog {
            val args = Bundle().apply {
                putParcelable(EXTRA_URI, uri)
            }
            return AppChooserDialog().apply {
                arguments = args
            }
        }

    }

    // region Injects

    lateinit var uriCache: ImageAdapter<Uri>

    lateinit var schedulerProvider: SchedulerProvider

    /**
     * Holds the activity-query subscription made in loadResolveInfos, and onDestroy clears it.
     */
    lateinit var disposable: CompositeDisposable

    lateinit var activityEntitiesRepository: ActivityRepository

    // endregion

    private lateinit var adapter: ItemListAdapter<ResolveInfo>

    /**
     * Set in onCreate from the arguments, so it is ready before onCreateDialog and onResume read
     * it.
     */
    private lateinit var uri: Uri

    /**
     * Non-null only while attached to a context that implements Listener, and cleared in onDetach.
     * When it is null, choices are passed to the fragment's activity instead.
     */
    private var listener: Listener? = null


    // region Lifecycle components

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here because onAttach comes before onCreate and onResume, which use the
        // injected fields.
        ShareComponent.newBuilder().setComponent(appComponent).build().inject(this)
        if (context is Listener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uri = requireArguments().getParcelable<Uri>(AppChooserDialog.EXTRA_URI)!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        // When nothing resolves, the adapter is never initialized and the base dialog is returned.
        // onResume uses that uninitialized state to show the no-apps toast.
        return if (activity.resolveViewActivity(uri) != null) {
            adapter = object : ItemListAdapter<ResolveInfo>(requireContext(), R.layout.recycler_item_linear_single_line) {
                // Fetched once per adapter and reused to load every row's label and icon.
                private val packageManager = requireContext().packageManager

                override fun bindItem(viewHolder: ViewHolder, item: ResolveInfo, position: Int) {
                    viewHolder.getView<TextView>(R.id.tv_item_title).text = item.activityInfo.loadLabel(packageManager)

                    viewHolder.getView<ImageView>(R.id.iv_item_image).setImageDrawable(item.loadIcon(packageManager))
                }
            }.apply {
                setItemClickListener(ChooserItemClickListener())
            }

            val contentView = View.inflate(requireContext(), R.layout.dialog_view_picker, null).apply {
                findViewById<RecyclerView>(R.id.recycler_view).apply {
                    adapter = this@AppChooserDialog.adapter
                }
                // Row that hands the bare URI on instead of a specific component.
                findViewById<View>(R.id.system_chooser).apply {
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (listener != null) {
                                listener!!.onUriChosen(uri)
                            } else {
                                // the fragment's current activity, not the one captured when the dialog was built
                                this@AppChooserDialog.activity?.let { it.viewUriIntent(uri) }
                            }
                            dismissAllowingStateLoss()
                        }
                    })
                }
            }

            MaterialAlertDialogBuilder(requireContext())
                    .setView(contentView)
                    .create().apply {
                        // AlertDialog buttons only exist after show(), so the dialog is shown here
                        // before they are tinted and returned.
                        show()
                        val color = PhotosApp.getInstance().themeHelper.tintStateList
                        getButton(DialogInterface.BUTTON_POSITIVE)
                                .setTextColor(color)
                        getButton(DialogInterface.BUTTON_NEGATIVE)
                                .setTextColor(color)
                        getButton(DialogInterface.BUTTON_NEUTRAL)
                                .setTextColor(color)

                    }
        } else {
            super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes a pending query, so its callbacks cannot touch the fragment after it
        // is destroyed.
        disposable.clear()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // onResume runs after onCreateDialog, so this check tells whether a resolving activity was
        // found there. The query reruns on every resume.
        if (this::adapter.isInitialized) {
            loadResolveInfos()
        } else {
            showToast(R.string.pp_error_open_file_no_apps)
            dismissAllowingStateLoss()
        }
    }

    // endregion

    fun loadResolveInfos() {
        val host = requireActivity()
        // The isDisposed check avoids emitting after clear(). tryOnError drops the error instead
        // of sending it to the global handler when the subscriber is already gone.
        disposable.add(Single.create<List<ResolveInfo>> {
            try {
                val activities = host.queryViewIntentActivities(uri)
                if (!it.isDisposed) {
                    it.onSuccess(activities)
                }
            } catch (e: Exception) {
                it.tryOnError(e)
            }
        }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(Consumer {
                    // An empty result shows a toast and then reaches the dismiss call at the end
                    // of this callback.
                    if (it.isEmpty()) {
                        showToast(R.string.pp_error_open_file_no_apps)
                    } else {
                        // With exactly one match, for example a single viewer app, it opens at
                        // once and the dialog is dismissed. With two or more matches, the list is
                        // filled and the dialog stays open.
                        if (it.size == 1) {
                            // 只有一个可用程序时，直接打开
                            val resolveInfo = it[0]
                            val componentName = ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
                            if (listener != null) {
                                listener!!.onComponentChosen(componentName, uri)
                            } else if (activity != null) {
                                activity!!.viewUriIntent(componentName, uri)
                            }
                        } else {
                            // 有多个可用程序
                            adapter.setItems(it)
                            adapter.notifyDataSetChanged()
                            // Returning here skips the dismiss below, so the user can pick from
                            // the list.
                            return@Consumer
                        }
                    }
                    dismissAllowingStateLoss()
                }, Consumer {
                    // A failed query is reported as if no apps were found, and the dialog closes.
                    showToast(R.string.pp_error_open_file_no_apps)
                    dismissAllowingStateLoss()
                }))
    }

    inner class ChooserItemClickListener : BaseItemClickListener() {
        override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
            // The position indexes the list set by loadResolveInfos, which is what the
            // RecyclerView is showing.
            val info = adapter.getItems()[position]
            val componentName = ComponentName(info.activityInfo.packageName, info.activityInfo.name)
            if (listener != null) {
                listener!!.onComponentChosen(componentName, uri)
            } else if (activity != null) {
                activity!!.viewUriIntent(componentName, uri)
            }
            // When this checkbox is checked, the choice is saved before dismissing. When it is
            // unchecked, the dialog dismisses at once.
            val checkBox = dialog?.findViewById<CheckBox>(androidx.appcompat.R.id.checkbox)
            if (checkBox != null) {
                if (checkBox.isChecked) {
                    // 保存此次 chooser
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            val contentUri = getContentUri(requireActivity(), uri)!!
                            val type = requireActivity().contentResolver.getType(contentUri) ?: "*/*"
                            activityEntitiesRepository.insert(ActivityEntity(
                                    info.activityInfo.packageName,
                                    info.activityInfo.name,
                                    Intent.ACTION_VIEW,
                                    type
                            ))
                        }
                        // Dismissal switches back to the main thread, and only after the insert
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
    }

    /**
     * Implemented by a host context that wants to handle the choice itself. onComponentChosen
     * receives a specific app, and onUriChosen is called when the system chooser row is tapped.
     */
    interface Listener {
        fun onComponentChosen(componentName: ComponentName, uri: Uri)
        fun onUriChosen(uri: Uri)
    }

}
