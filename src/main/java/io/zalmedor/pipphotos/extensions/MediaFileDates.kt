package io.zalmedor.pipphotos.extensions

import app.account.MediaFile
import app.activity2.FormattedDateKt

/**
 * The media file's modification time (epoch milliseconds) in the app's long date format.
 */
fun formatDate(mediaFile: MediaFile): String = FormattedDateKt.getLongReadableDate(mediaFile)
