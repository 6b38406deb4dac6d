package io.zalmedor.pipphotos.extensions

import app.account.MediaFile
import app.media.MediaConstants
import java.util.Date

/**
 * The media file's modification time (epoch milliseconds) in the app's long date format.
 */
fun formatDate(mediaFile: MediaFile): String =
    MediaConstants.dateFormat.format(Date(mediaFile.dateModified))
