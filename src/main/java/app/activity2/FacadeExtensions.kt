/*
 * The extension receiver becomes the first argument of the Java facade call, so Kotlin writes
 * view.beGone() where Java writes ViewVisibilityKt.beGone(view). The JvmName puts the compiled
 * functions in a class named FacadeExtensions, apart from the Java facade classes they call.
 * isMainThread is a property with only a getter, so each read asks LooperKt again instead of
 * storing a value.
 */
@file:JvmName("FacadeExtensions")

package app.activity2

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.account.Album
import app.account.FileEntity
import app.filepreview.FilePreviewFragment
import app.imageviewer.ImageViewerFragment
import app.zensatia.ZensaTiaFragment
import com.github.piasy.biv.view.BigImageView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import h.b.d.c0.image.ImageOptions
import io.zalmedor.pipphotos.ui.local.mediapicker.MediaFilesFragment
import java.io.File

// Kotlin forms of the Java *Kt facade functions of this package; each one calls the Java body.

val isMainThread: Boolean get() = LooperKt.isMainThread()

fun Fragment.setTitle(@StringRes resId: Int) = FragmentExtensionsKt.setTitle(this, resId)

fun Fragment.setTitle(title: CharSequence) = FragmentExtensionsKt.setTitle(this, title)

fun Fragment.invalidateOptionsMenu() = FragmentExtensionsKt.invalidateOptionsMenu(this)

/**
 * Kotlin callers may leave out duration, and Toast.LENGTH_SHORT then reaches the facade. For
 * example, showToast("Saved") passes the text together with LENGTH_SHORT.
 */
fun Fragment.showToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) =
    FragmentExtensionsKt.showToast(this, text, duration)

fun Fragment.showToast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) =
    FragmentExtensionsKt.showToast(this, resId, duration)

fun Fragment.launchCamera() = FragmentExtensionsKt.launchCamera(this)

fun View.beGone() = ViewVisibilityKt.beGone(this)

fun View.beInvisible() = ViewVisibilityKt.beInvisible(this)

fun View.beVisible() = ViewVisibilityKt.beVisible(this)

fun View.beVisibleIf(condition: Boolean) = ViewVisibilityKt.beVisibleIf(this, condition)

fun MaterialAlertDialogBuilder.negativeButton(@StringRes textId: Int): MaterialAlertDialogBuilder =
    DialogExtensionsKt.negativeButton(this, textId)

/**
 * The Activity and Fragment forms share a name. The receiver type picks the matching
 * DialogExtensionsKt.folderChooser overload at compile time.
 */
fun Activity.folderChooser(callback: (File) -> Unit) = DialogExtensionsKt.folderChooser(this, callback)

fun Fragment.folderChooser(callback: (File) -> Unit) = DialogExtensionsKt.folderChooser(this, callback)

fun Context.getContentUri(uri: Uri): Uri? = FileUtilsKt.getContentUri(this, uri)

fun Context.getUriMimeType(path: String, newUri: Uri): String = FileUtilsKt.getUriMimeType(this, path, newUri)

fun Context.getMimeTypeFromUri(uri: Uri): String = FileUtilsKt.getMimeTypeFromUri(this, uri)

fun Context.ensurePublicUri(path: String, applicationId: String): Uri? =
    FileUtilsKt.ensurePublicUri(this, path, applicationId)

fun Context.getRecycleBinDir(): File = FileUtilsKt.getRecycleBinDir(this)

/**
 * Two extensions are named getLongReadableDate. An Album receiver goes to FileDatesKt and a
 * FileEntity receiver goes to ModifiedDatesKt, chosen by receiver type.
 */
fun Album.getLongReadableDate(): String = FileDatesKt.getLongReadableDate(this)

fun FileEntity.getLongReadableDate(): String = ModifiedDatesKt.getLongReadableDate(this)

fun <T> Collection<T>.toArrayList(): ArrayList<T> = CollectionUtilsKt.toArrayList(this)

fun File.isImage(): Boolean = FileTypesKt.isImage(this)

fun BigImageView.setImage(uri: Uri) = ImageViewKt.setImage(this, uri)

/**
 * Four receiver types share this name, and each forwards to the ImageOptionsKt overload for its
 * own fragment type.
 */
fun ImageViewerFragment.imageOptions(): ImageOptions = ImageOptionsKt.imageOptions(this)

fun FilePreviewFragment.imageOptions(): ImageOptions = ImageOptionsKt.imageOptions(this)

fun ZensaTiaFragment.imageOptions(): ImageOptions = ImageOptionsKt.imageOptions(this)

fun MediaFilesFragment.imageOptions(): ImageOptions = ImageOptionsKt.imageOptions(this)

fun Context.dimensionFromAttribute(attr: Int): Int = FileUtilsKt.dimensionFromAttribute(this, attr)
