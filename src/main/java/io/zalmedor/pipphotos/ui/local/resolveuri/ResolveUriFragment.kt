/*
 * Turns a uri into a content uri and launches an app for the given action, then removes itself
 * from the parent fragment manager. It first tries the activity that ActivityEntitiesRepository
 * stores for the action and MIME type. If there is none, or starting it fails, ACTION_EDIT opens
 * the edit picker dialog and other actions use an implicit intent. The work starts in onResume,
 * and the repository lookup runs on the IO dispatcher inside lifecycleScope.
 */
package io.zalmedor.pipphotos.ui.local.resolveuri

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.support.core.common.Logger
import app.support.core.data.PropertiesRepository
import app.support.core.data.source.ActivityEntitiesRepository
import app.support.core.ui.local.resolveuri.ResolveUriComponent
import app.support.core.utils.ContentUriResolver
import app.support.core.utils.showToast

import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.base.BaseFragment
import io.zalmedor.pipphotos.ui.local.editpicker.EditPickerDialog

import javax.inject.Inject

class ResolveUriFragment : BaseFragment() {

    companion object {
        /**
         * @param uri    `EXTRA_URI` may not a content uri.
         */
        fun newInstance(action: String, uri: Uri): ResolveUriFragment {
            val fragment = ResolveUriFragment()
            val arguments = Bundle()
            arguments.putString("extra.ACTION", action)
            arguments.putParcelable("EXTRA_URI", uri)
            fragment.arguments = arguments
            return fragment
        }
    }

    @Inject
    lateinit var activityEntitiesRepository: ActivityEntitiesRepository

    @Inject
    lateinit var entityResolver: PropertiesRepository

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ResolveUriComponent.builder()
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun onResume() {
        super.onResume()
        resolveUri()
    }

    private fun resolveUri() {
        val action = requireArguments().getString("extra.ACTION")!!
        val uri = requireArguments().getParcelable<Uri>("EXTRA_URI")!!
        // A null result means no app can be offered, so the fragment shows a toast and removes
        // itself without launching anything.
        val contentUri = ContentUriResolver.resolve(requireActivity(), uri)
        if (contentUri == null) {
            showToast(R.string.pp_error_no_apps)
            parentFragmentManager
                .beginTransaction()
                .remove(this@ResolveUriFragment)
                .commit()
            return
        }

        lifecycleScope.launch {
            var mimeType: String? =
                    requireActivity().contentResolver.getType(contentUri) ?: "*/*"

            // The lookup runs off the main thread, and the result comes back on lifecycleScope's
            // main dispatcher, where the activity is started.
            var entity = withContext(Dispatchers.IO) {
                activityEntitiesRepository.findEntity(action, mimeType!!)
            }

            if (entity != null) {
                val intent = Intent(action)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Edit actions also need write access so the editor can save its changes.
                if (action == Intent.ACTION_EDIT) {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                }
                // An explicit component targets exactly the stored activity instead of letting the
                // system choose.
                intent.component = ComponentName(entity.packageName, entity.className)
                intent.setDataAndType(contentUri, mimeType)
                // isOk records whether the explicit launch worked; when it is false, control falls
                // through to the fallback below.
                var isOk: Boolean
                try {
                    requireActivity().startActivity(intent)
                    isOk = true
                } catch (e: ActivityNotFoundException) {
                    Logger.error(logTag, "resolveUri: ", e)
                    isOk = false
                }

                if (isOk) {
                    parentFragmentManager
                        .beginTransaction()
                        .remove(this@ResolveUriFragment)
                        .commit()
                    // Returning here skips the fallback and its finally block, so the fragment is
                    // removed only once.
                    return@launch
                }
            }

            // Reached when no entity was found or the explicit launch threw
            // ActivityNotFoundException.
            try {
                when (action) {
                    Intent.ACTION_EDIT -> {
                        EditPickerDialog.newInstance(contentUri).show(
                            parentFragmentManager, "edit_picker"
                        )
                    }
                    else -> {
                        // Without a component, the system picks the handler; this branch never
                        // gets ACTION_EDIT, so only read access is granted.
                        val intent = Intent(action)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.setDataAndType(contentUri, mimeType)
                        try {
                            requireActivity().startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            showToast(R.string.pp_error_no_apps)
                        }
                    }
                }
            } finally {
                // Removal sits in finally, so it still happens if showing the dialog or starting
                // the activity throws.
                parentFragmentManager
                    .beginTransaction()
                    .remove(this@ResolveUriFragment)
                    .commit()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
