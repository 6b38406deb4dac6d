/*
 * Gives each helper a plain top-level form that takes its receiver as an ordinary first parameter.
 * Every function passes its arguments unchanged to the facade or extension that does the work, so
 * its results and its null handling are whatever that target gives. With the JvmName, Java sees
 * them as static methods of a class named FacadeCalls.
 */
@file:JvmName("FacadeCalls")

package app.activity2

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.activity.ComponentActivity
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.operation.PhotoViewActivity
import h.b.d.c0.image.ImageOptions
import java.io.File

// The same facade functions called with the receiver as first argument, as some Kotlin callers do.

fun beGone(view: View) = ViewVisibilityKt.beGone(view)

fun beVisible(view: View) = ViewVisibilityKt.beVisible(view)

fun beInvisible(view: View) = ViewVisibilityKt.beInvisible(view)

/**
 * These two call the showToast extension on Activity rather than a *Kt facade. The argument type
 * decides between the text form and the string-resource form.
 */
fun showToast(activity: Activity, message: CharSequence) = activity.showToast(message)

fun showToast(activity: Activity, @StringRes resId: Int) = activity.showToast(resId)

fun folderChooser(fragment: Fragment, callback: (File) -> Unit) = DialogExtensionsKt.folderChooser(fragment, callback)

fun getContentUri(context: Context, uri: Uri): Uri? = FileUtilsKt.getContentUri(context, uri)

fun dimensionFromAttribute(context: Context, attr: Int): Int = FileUtilsKt.dimensionFromAttribute(context, attr)

fun getMediaContentUri(context: Context, path: String): Uri? = FileUtilsKt.getMediaContentUri(context, path)

fun getFilenameFromUri(context: Context, uri: Uri): String = FileUtilsKt.getFilenameFromUri(context, uri)

fun getDeleteBinDir(context: Context): File = FileUtilsKt.getDeleteBinDir(context)

fun getRecycleBinDir(context: Context): File = FileUtilsKt.getRecycleBinDir(context)

fun <T> isDifferent(collection: Collection<T>, elements: Collection<T>): Boolean =
    CollectionUtilsKt.isDifferent(collection, elements)

fun imageOptions(activity: PhotoViewActivity<*, *, *>): ImageOptions = ImageOptionsKt.imageOptions(activity)

fun launchViewIntent(activity: Activity, url: String, @StringRes errorMessageRes: Int) = activity.launchViewIntent(url, errorMessageRes)

fun joinQQGroup(activity: Activity, key: String): Boolean = activity.joinQQGroup(key)

fun sendEmail(activity: Activity, email: String, subject: String, text: String, attachment: File?) =
    activity.sendEmail(email, subject, text, attachment)

/**
 * Goes through ViewModelsKt.obtainViewModel, the same call CloudFilesArgs uses to get the
 * activity-scoped explorer view model.
 */
fun <T : ViewModel> obtainViewModel(activity: ComponentActivity, viewModelClass: Class<T>): T = ViewModelsKt.obtainViewModel(activity, viewModelClass)
