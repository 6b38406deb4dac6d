/*
 * Extension functions on Activity, AppCompatActivity and FragmentActivity that turn file paths and
 * URIs into intents for viewing, editing, sharing, emailing and opening maps, and that report
 * failures as toasts instead of throwing. Most helpers first pass their input through
 * getContentUri and stop with an error toast when it yields null. Otherwise they build an intent
 * with a read-URI grant and a MIME type taken from the content resolver. The path-based and
 * multi-URI share helpers run on a new thread, so their toasts go through showToast, which posts
 * to the main looper when called off it. The storage permission helpers check, explain and request
 * storagePermissions using request code 7533, and the settings screen uses 7534.
 */
@file:JvmName("ActivityExtensionsKt")

package app.activity2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context.INPUT_METHOD_SERVICE
import android.content.Intent
import android.content.Intent.ACTION_EDIT
import android.content.Intent.ACTION_SEND
import android.content.Intent.ACTION_SEND_MULTIPLE
import android.content.Intent.ACTION_VIEW
import android.content.Intent.EXTRA_EMAIL
import android.content.Intent.EXTRA_STREAM
import android.content.Intent.EXTRA_SUBJECT
import android.content.Intent.EXTRA_TEXT
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.TransactionTooLargeException
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.account.FileEntity
import app.base.ActionModeHost
import app.media.MediaConstants.storagePermissions
import app.preview.di.ResolveUriFragment
import app.theme.StoragePathUtils
import app.wallpaper.WallpaperSetter
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import java.io.File
import java.util.Locale
import kotlin.concurrent.thread

/**
 * @return a [Uri] for [filename] that can be handed to other apps, or null if it could not be created.
 */
fun Activity.getFinalUriFromPath(filename: String): Uri? = getFinalUriFromPath(filename, packageName)

/**
 * Converts the path with ensurePublicUri. A thrown exception becomes a toast of its text and a
 * null result becomes a generic error toast, so callers only have to check for null.
 */
fun Activity.getFinalUriFromPath(path: String, applicationId: String): Uri? {
  val uri: Uri? = try {
    ensurePublicUri(path, applicationId)
  } catch (e: Exception) {
    showErrorToast(e)
    return null
  }
  if (uri == null) {
    showToast(R.string.pp_error_unknown_occurred)
    return null
  }
  return uri
}

/**
 * Resolves the string and delegates to the CharSequence overload, so it gets the same thread
 * handling.
 */
fun Activity.showToast(@StringRes resId: Int) = showToast(getString(resId))

/**
 * Edits the content URI in one fixed component. The read grant lets that component open the URI.
 * An unconvertible URI shows a toast with the original URI formatted in.
 */
fun Activity.editUriIntent(componentName: ComponentName, uri: Uri) {
  val contentUri = getContentUri(uri)
  if (contentUri != null) {
    val intent = Intent(ACTION_EDIT).apply {
      component = componentName
      addFlags(FLAG_GRANT_READ_URI_PERMISSION)
      setDataAndType(contentUri, contentResolver.getType(contentUri))
    }
    try {
      startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      showToast(R.string.pp_error_edit_file_no_apps)
    }
  } else {
    showToast(getString(R.string.pp_error_edit_invalid_file, uri))
  }
}

/**
 * Same as the component overload, but the system chooses the target. With no handler,
 * startActivity throws ActivityNotFoundException, which becomes a toast.
 */
fun Activity.editUriIntent(uri: Uri) {
  val contentUri = getContentUri(uri)
  if (contentUri != null) {
    val intent = Intent(ACTION_EDIT).apply {
      addFlags(FLAG_GRANT_READ_URI_PERMISSION)
      setDataAndType(contentUri, contentResolver.getType(contentUri))
    }
    try {
      startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      showToast(R.string.pp_error_edit_file_no_apps)
    }
  } else {
    showToast(getString(R.string.pp_error_edit_invalid_file, uri))
  }
}

fun Activity.hideKeyboard(view: View) {
  // The view's window token selects which window's keyboard is hidden, and flag 0 adds no extra
  // conditions.
  val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
  inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * On the main thread the toast uses this activity. Elsewhere it is posted to the main looper and
 * built with applicationContext. Any exception from either path is swallowed.
 */
fun Activity.showToast(message: CharSequence,
    duration: Int = Toast.LENGTH_SHORT) {
  try {
    if (isMainThread) {
      Toast.makeText(this, message, duration).show()
    } else {
      Handler(Looper.getMainLooper()).post {
        Toast.makeText(applicationContext, message, duration).show()
      }
    }
  } catch (e: Exception) {
    // Failures while showing a toast are ignored
  }
}

/**
 * The toast shows Exception.toString(), that is, the class name followed by the message if there
 * is one.
 */
fun Activity.showErrorToast(e: Exception) {
  showToast(e.toString(), Toast.LENGTH_SHORT)
}

fun Activity.launchViewIntent(url: String, @StringRes errorMessageRes: Int) {
  val intent = Intent(ACTION_VIEW, Uri.parse(url))
  intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
  // Checking resolveActivity first turns a missing handler into the errorMessageRes toast instead
  // of an ActivityNotFoundException.
  if (intent.resolveActivity(packageManager) != null) {
    startActivity(intent)
  } else {
    showToast(errorMessageRes)
  }
}

/**
 * Only an ActionModeHost can run the check for the path. Any other activity gets callback(false)
 * straight away.
 */
fun Activity.invokeWithCallback(path: String, callback: (Boolean) -> Unit) {
  val host = this as? ActionModeHost
  if (host == null) {
    callback(false)
    return
  }
  host.runWithCallback(path, callback)
}

/**
 * The type message/rfc822 narrows the targets to mail apps, and EXTRA_EMAIL must be an array. The
 * attachment URI comes from getFinalUriFromPath, which shows its own toast if conversion fails.
 */
fun Activity.sendEmail(email: String, subject: String, text: String, attachment: File?) {
  val intent = Intent(ACTION_SEND).apply {
    putExtra(EXTRA_EMAIL, arrayOf(email))
    putExtra(EXTRA_SUBJECT, subject)
    putExtra(EXTRA_TEXT, text)
    if (attachment != null) {
      putExtra(EXTRA_STREAM, getFinalUriFromPath(attachment.absolutePath))
    }
    type = "message/rfc822"
    addFlags(FLAG_GRANT_READ_URI_PERMISSION)
  }
  try {
    startActivity(intent)
  } catch (e: ActivityNotFoundException) {
    showToast(R.string.pp_error_send_email_no_apps)
  }
}

fun Activity.shareUrisIntent(uris: List<Uri>) {
  // Runs on a new thread. One URI goes to shareUriIntent. With several, URIs that getContentUri
  // cannot map are dropped: three inputs with one invalid share two, and zero left gives a toast.
  thread {
    if (uris.size == 1) {
      shareUriIntent(uris[0])
    } else {
      val availableUris = uris.mapNotNull {
        getContentUri(it)
      }
      if (availableUris.isEmpty()) {
        showToast(R.string.pp_error_share_no_files)
        return@thread
      }
      val intent = Intent().apply {
        action = ACTION_SEND_MULTIPLE
        type = "*/*"
        addFlags(FLAG_GRANT_READ_URI_PERMISSION)
        putParcelableArrayListExtra(EXTRA_STREAM, ArrayList(availableUris))
      }
      try {
        if (intent.resolveActivity(packageManager) != null) {
          startActivity(Intent.createChooser(intent, getString(R.string.pp_common_action_share_via)))
        } else {
          showToast(R.string.pp_error_share_no_apps)
        }
      } catch (e: RuntimeException) {
        // Too many URIs make the intent parcel too large, which surfaces as a RuntimeException
        // caused by TransactionTooLargeException. That case gets its own message, and anything
        // else shows the exception text.
        if (e.cause is TransactionTooLargeException) {
          showToast(R.string.pp_error_share_maximum_reached)
        } else {
          showErrorToast(e)
        }
      }
    }
  }
}

/**
 * An empty list only shows a toast and never calls callback. Otherwise the first path accepted by
 * isSdOtgPath is checked, falling back to the first item. A false result shows wrong_root_selected
 * instead of running callback.
 */
fun Activity.handleSAFPermission(fileEntityList: List<FileEntity>, callback: () -> Unit) {
  if (fileEntityList.isEmpty()) {
    showToast(R.string.pp_common_no_checked_items)
    return
  }
  val item = fileEntityList.find {
      StoragePathUtils.isSdOtgPath(it.path)
    }
    ?: fileEntityList.first()
  val path = item.path
  invokeWithCallback(path) { result ->
    if (result) {
      callback()
    } else {
      showToast(R.string.wrong_root_selected)
    }
  }
}

fun AppCompatActivity.initToolbar(toolbar: Toolbar, displayHomeAsUpEnabled: Boolean,
    title: String? = null) {
  // The title goes on the toolbar, and then the toolbar is installed as the support action bar.
  toolbar.setTitle(title)
  setSupportActionBar(toolbar)
  // supportActionBar is non-null only after setSupportActionBar, so this line has to follow it.
  supportActionBar?.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled)
}

fun AppCompatActivity.setActionBarTitle(title: CharSequence) {
  // Updates both the action bar and the bottom_app_bar_title view. Either may be absent, and the
  // ?. calls then skip that target.
  supportActionBar?.setTitle(title)
  findViewById<TextView>(R.id.bottom_app_bar_title)?.text = title
}

/**
 * Opens a geo: URI for the given position through the resolve fragment.
 */
fun FragmentActivity.openMapApp(latitude: Double, longitude: Double) {
  // Seven decimals give roughly centimetre precision. Locale.US keeps the decimal separator a
  // point whatever the device's locale. Example: 48.8584, 2.2945 gives "48.8584000,2.2945000".
  val positionString = String.format(Locale.US, "%.7f,%.7f", latitude, longitude)
  // z=16 is the zoom parameter of the geo URI.
  val uriString = "geo:$positionString?z=16"
  // Goes ahead only if some activity resolves. The launch itself is handed to a ResolveUriFragment
  // added under the tag resolve_uri.
  val resolved = resolveViewActivity(uriString.toUri())
  if (resolved == null) {
    showToast(R.string.pp_error_open_map_no_apps)
  } else {
    supportFragmentManager.commit {
      add(ResolveUriFragment.newInstance(ACTION_VIEW, uriString.toUri()), "resolve_uri")
    }
  }
}

fun FragmentActivity.openFile(fileUri: Uri) {
  // A convertible URI is handed to ResolveUriFragment under the tag resolve_uri, and an
  // unconvertible one shows a toast naming the original URI.
  val contentUri: Uri? = getContentUri(fileUri)
  if (contentUri != null) {
    supportFragmentManager.commit {
      add(ResolveUriFragment.newInstance(ACTION_VIEW, contentUri), "resolve_uri")
    }
  } else {
    showToast(getString(R.string.pp_error_open_invalid_file, fileUri))
  }
}

/**
 * True only when every entry in storagePermissions is granted, and also true when the array is
 * empty.
 */
fun Activity.hasStoragePermissions() =
  storagePermissions.all {
    ContextCompat.checkSelfPermission(
      this,
      it
    ) == PackageManager.PERMISSION_GRANTED
  }

/**
 * Lists the activities that can edit the content URI, limited by MATCH_DEFAULT_ONLY to those
 * declaring the default category. Conversion failure yields an empty list.
 */
fun Activity.queryEditIntentActivities(uri: Uri): List<ResolveInfo> {
  val contentUri = getContentUri(uri)
  if (contentUri != null) {
    val intent = Intent(ACTION_EDIT).apply {
      addFlags(FLAG_GRANT_READ_URI_PERMISSION)
      setDataAndType(contentUri, contentResolver.getType(contentUri))
    }
    val activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    return activities ?: emptyList()
  } else {
    return emptyList()
  }
}

/**
 * Opens this app's store page from a market URI built from packageName. launchViewIntent already
 * shows a toast when nothing resolves, and the catch covers an IllegalArgumentException raised
 * during the launch.
 */
fun Activity.rateUs() {
  try {
    launchViewIntent(
      "market://details?id=" + packageName,
      R.string.pp_error_rate_us_no_apps
    )
  } catch (e: IllegalArgumentException) {
    showToast(R.string.pp_error_rate_us_no_apps)
  }
}

/**
 * View variant pinned to one component. Failures are handled like in editUriIntent.
 */
fun Activity.viewUriIntent(componentName: ComponentName, uri: Uri) {
  val contentUri = getContentUri(uri)
  if (contentUri != null) {
    val intent = Intent(ACTION_VIEW).apply {
      component = componentName
      addFlags(FLAG_GRANT_READ_URI_PERMISSION)
      setDataAndType(contentUri, contentResolver.getType(contentUri))
    }
    try {
      startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      showToast(R.string.pp_error_open_file_no_apps)
    }
  } else {
    showToast(getString(R.string.pp_error_open_invalid_file, uri))
  }
}

fun Activity.sharePathIntent(path: String, applicationId: String) {
  // Runs on a new thread. A null URI has already been reported by getFinalUriFromPath, so nothing
  // more is done. The MIME type comes from both the path and the URI.
  thread {
    val uri: Uri? = getFinalUriFromPath(path, applicationId)
    if (uri != null) {
      val intent = Intent().apply {
        action = ACTION_SEND
        putExtra(EXTRA_STREAM, uri)
        type = getUriMimeType(path, uri)
        addFlags(FLAG_GRANT_READ_URI_PERMISSION)
      }
      try {
        if (intent.resolveActivity(packageManager) != null) {
          startActivity(Intent.createChooser(intent, getString(R.string.pp_common_action_share_via)))
        } else {
          showToast(R.string.pp_error_share_no_apps)
        }
      } catch (e: RuntimeException) {
        if (e.cause is TransactionTooLargeException) {
          showToast(R.string.pp_error_share_maximum_reached)
        } else {
          showErrorToast(e)
        }
      }
    }
  }
}

/**
 * Appends key unencoded to a fixed deep-link URI and starts it without checking resolution.
 * Returns true only when startActivity returned normally, since any exception leaves the result
 * false.
 */
fun Activity.joinQQGroup(key: String): Boolean {
  val intent = Intent()
  intent.data = Uri.parse(
      "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
          + key)
  intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
  var enterQQGroupResult = false
  try {
    startActivity(intent)
    enterQQGroupResult = true
  } catch (e: Exception) {
    // Ignore
  }
  return enterQQGroupResult
}

/**
 * View counterpart of queryEditIntentActivities, with the same empty result when conversion fails.
 */
fun Activity.queryViewIntentActivities(uri: Uri): List<ResolveInfo> {
  val contentUri = getContentUri(uri)
  if (contentUri != null) {
    val intent = Intent(ACTION_VIEW).apply {
      addFlags(FLAG_GRANT_READ_URI_PERMISSION)
      setDataAndType(contentUri, contentResolver.getType(contentUri))
    }
    val activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    return activities ?: emptyList()
  } else {
    return emptyList()
  }
}

/**
 * Does nothing when everything is already granted. If any permission needs a rationale, the dialog
 * comes first. Otherwise the request goes out directly, and its result arrives in
 * onRequestPermissionsResult under code 7533.
 */
fun Activity.requestStoragePermissions() {
  if (!hasStoragePermissions()) {
    if (shouldShowStorageRationale()) {
      showStorageRationale()
    } else {
      ActivityCompat.requestPermissions(this, storagePermissions, 7533)
    }
  }
}

fun Activity.sharePathIntent(path: String) {
  sharePathIntent(path, packageName)
}

/**
 * Returns the component the system would pick to edit the URI, or null when conversion fails or
 * nothing matches.
 */
fun Activity.resolveEditActivity(uri: Uri): ComponentName? {
  val contentUri = getContentUri(uri)
  if (contentUri != null) {
    val intent = Intent(ACTION_EDIT).apply {
      addFlags(FLAG_GRANT_READ_URI_PERMISSION)
      setDataAndType(contentUri, contentResolver.getType(contentUri))
    }
    return intent.resolveActivity(packageManager)
  } else {
    return null
  }
}

/**
 * True if at least one permission needs a rationale, and false for an empty array.
 */
fun Activity.shouldShowStorageRationale() =
  storagePermissions.any {
    ActivityCompat.shouldShowRequestPermissionRationale(
      this,
      it
    )
  }

fun Activity.resolveViewActivity(uri: Uri): ComponentName? {
  val contentUri = getContentUri(uri)
  if (contentUri != null) {
    val intent = Intent(ACTION_VIEW).apply {
      addFlags(FLAG_GRANT_READ_URI_PERMISSION)
      setDataAndType(contentUri, contentResolver.getType(contentUri))
    }
    return intent.resolveActivity(packageManager)
  } else {
    return null
  }
}

/**
 * Opens this app's details page in system settings via a package URI, with the result requested
 * under code 7534.
 */
fun Activity.showAppSettings() {
  val appSettingsIntent =
    Intent(
      ACTION_APPLICATION_DETAILS_SETTINGS,
      Uri.fromParts("package", packageName, null)
    )
  appSettingsIntent.addFlags(FLAG_ACTIVITY_NEW_TASK)
  startActivityForResult(appSettingsIntent, 7534)
}

fun Activity.showStorageRationale() {
  // The positive button repeats the request with the same code used by requestStoragePermissions,
  // and the neutral button opens app settings.
  val alertDialog = MaterialAlertDialogBuilder(this).apply {
    setMessage(R.string.pp_common_rational_write_external_storage)
    setPositiveButton(R.string.pp_common_positive) { _, _ ->
      ActivityCompat.requestPermissions(this@showStorageRationale, storagePermissions,
          7533)
    }
    negativeButton(R.string.pp_common_negative)
    setNeutralButton(getString(R.string.pp_common_permissions_settings)) { _, _ ->
      showAppSettings()
    }
  }.create()
  alertDialog.show()
  // getButton is used after show(), when the buttons exist, and all three receive the theme's tint
  // list.
  val textColors = PhotosApp.instance.appComponent.themeStyler.tintStateList
  alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(textColors)
  alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(textColors)
  alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(textColors)
}

/**
 * Hands the converted content URI to WallpaperSetter, or shows a toast naming the original URI.
 */
fun Activity.setMyWallpaper(uri: Uri) {
  val contentUri = getContentUri(uri)
  if (contentUri != null) {
    WallpaperSetter.INSTANCE.setWallpaper(this, contentUri)
  } else {
    showToast(getString(R.string.pp_error_set_wallpaper_invalid_file, uri))
  }
}

/**
 * Shares on the calling thread with a MIME type derived from the content URI. Errors are mapped
 * the same way as in shareUrisIntent.
 */
fun Activity.shareUriIntent(uri: Uri) {
  val contentUri = getContentUri(uri)
  if (contentUri != null) {
    val intent = Intent().apply {
      action = ACTION_SEND
      putExtra(EXTRA_STREAM, contentUri)
      type = getMimeTypeFromUri(contentUri)
      addFlags(FLAG_GRANT_READ_URI_PERMISSION)
    }
    try {
      if (intent.resolveActivity(packageManager) != null) {
        startActivity(Intent.createChooser(intent, getString(R.string.pp_common_action_share_via)))
      } else {
        showToast(R.string.pp_error_share_no_apps)
      }
    } catch (e: RuntimeException) {
      if (e.cause is TransactionTooLargeException) {
        showToast(R.string.pp_error_share_maximum_reached)
      } else {
        showErrorToast(e)
      }
    }
  } else {
    showToast(getString(R.string.pp_error_share_invalid_file, uri))
  }
}

/**
 * View counterpart of editUriIntent: the system chooses the target, and a missing handler or an
 * unconvertible URI becomes a toast.
 */
fun Activity.viewUriIntent(uri: Uri) {
  val contentUri = getContentUri(uri)
  if (contentUri != null) {
    val intent = Intent(ACTION_VIEW).apply {
      addFlags(FLAG_GRANT_READ_URI_PERMISSION)
      setDataAndType(contentUri, contentResolver.getType(contentUri))
    }
    try {
      startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      showToast(R.string.pp_error_open_file_no_apps)
    }
  } else {
    showToast(getString(R.string.pp_error_open_invalid_file, uri))
  }
}
