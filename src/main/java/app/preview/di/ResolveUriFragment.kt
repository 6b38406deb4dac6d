/*
 * Works as a fragment without visible content that turns a URI and an intent action into an
 * activity launch. On resume, the URI becomes a content URI and the repository is queried for an
 * activity remembered for that action and MIME type. If one is found, it is started explicitly
 * with read access. If that launch fails, the stale entry is deleted. The flow then falls back to
 * a view chooser, an edit picker dialog, or an implicit intent for other actions. Each path ends
 * with the fragment removing itself from its parent fragment manager.
 */
package app.preview.di

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.account.PropertiesRepository
import app.activity.ActivityRepository
import app.activity2.getContentUri
import app.activity2.showToast
import app.base.BaseFragment
import app.chooser.AppChooserDialog
import app.selvonex.SelvoNexDialog
import app.theme.LogUtils
import io.zalmedor.pipphotos.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResolveUriFragment : BaseFragment() {

  companion object Factory {
    private const val EXTRA_URI = "EXTRA_URI"
    private const val EXTRA_ACTION = "extra.ACTION"

    /**
     * Action and URI go into the arguments so they survive fragment recreation; resolveUri reads
     * them with !!, so an instance built without this factory throws NullPointerException.
     */
    fun newInstance(
        action: String,
        uri: Uri
    ): ResolveUriFragment =
        ResolveUriFragment().apply {
          arguments = Bundle().apply {
            putString(EXTRA_ACTION, action)
            putParcelable(EXTRA_URI, uri)
          }
        }
  }

  @Inject
  lateinit var activityEntitiesRepository: ActivityRepository
  @Inject
  lateinit var uriRepository: PropertiesRepository

  override fun onAttach(context: Context) {
    super.onAttach(context)
    PreviewComponent.newBuilder()
        .setComponent(appComponent)
        .build()
        .inject(this)
  }

  override fun onResume() {
    super.onResume()
    // Resolution runs on each resume, not once at creation.
    resolveUri()
  }

  private fun resolveUri() {
    val action = requireArguments().getString(EXTRA_ACTION)!!
    val uri = requireArguments().getParcelable<Uri>(EXTRA_URI)!!

    val contentUri = requireActivity().getContentUri(uri)
    // Without a content URI there is nothing to hand to another app, so the user gets the no-apps
    // toast and the fragment removes itself.
    if (contentUri == null) {
      showToast(R.string.pp_error_no_apps)
      parentFragmentManager.commit {
        remove(this@ResolveUriFragment)
      }
      return
    }

    lifecycleScope.launch {
      val mimeType = requireActivity().contentResolver.getType(contentUri) ?: "*/*"
      val activityEntity = withContext(Dispatchers.IO) {
        activityEntitiesRepository.findActivity(action, mimeType)
      }
      if (activityEntity != null) {
        // An explicit component targets the remembered activity, and the grant flag lets it read
        // the content URI without its own storage permission.
        val intent = Intent(action)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .apply {
              component = ComponentName(activityEntity.packageName, activityEntity.className)
              setDataAndType(contentUri, mimeType)
            }
        try {
          requireActivity().startActivity(intent)
          parentFragmentManager.commit {
            remove(this@ResolveUriFragment)
          }
          // Leaves the coroutine before the chooser block, whose finally would otherwise remove
          // the fragment a second time.
          return@launch
        } catch (exception: ActivityNotFoundException) {
          LogUtils.logError(logTag, "resolveUri: ", exception)
          // the remembered activity is gone, forget it and fall back to the chooser
          withContext(Dispatchers.IO) {
            activityEntitiesRepository.delete(action, mimeType)
          }
        }
      }

      // The finally removes the fragment whether a dialog is shown, an activity starts, or an
      // exception is thrown.
      try {
        when (action) {
          Intent.ACTION_VIEW -> {
            AppChooserDialog.Factory.newInstance(contentUri)
                .show(parentFragmentManager, "view_picker")
          }
          Intent.ACTION_EDIT -> {
            SelvoNexDialog.Factory.newInstance(contentUri)
                .show(parentFragmentManager, "edit_picker")
          }
          else -> {
            // No component is set, so the system resolves a handler; if none exists, the no-apps
            // toast is shown.
            val intent = Intent(action)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .apply {
                  setDataAndType(contentUri, mimeType)
                }

            try {
              requireActivity().startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
              showToast(R.string.pp_error_no_apps)
            }
          }
        }
      } finally {
        parentFragmentManager.commit {
          remove(this@ResolveUriFragment)
        }
      }
    }
  }
}
