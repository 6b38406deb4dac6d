package io.zalmedor.pipphotos.ui.parser

import android.content.Context
import android.widget.Toast
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R

// Counts the visits to the parser page and, once they reach RATING_THRESHOLD, asks the user (once) to rate the app.
object AppRating {
    private const val PREFS_NAME = "app_rating"
    private const val KEY_RESUME_COUNT = "parser_resume_count"
    private const val KEY_ASKED = "asked"
    const val RATING_THRESHOLD = 10

    /**
     * The count grows on every call, even after the request. The toast shows once, on the call
     * that brings the count to RATING_THRESHOLD (the 10th) or on the first call after it.
     */
    @JvmStatic
    fun onResume() {
        val context: Context = PhotosApp.getInstance()
        val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val count = preferences.getInt(KEY_RESUME_COUNT, 0) + 1
        preferences.edit().putInt(KEY_RESUME_COUNT, count).apply()
        // The flag is written before the toast, so the request is never repeated.
        if (count >= RATING_THRESHOLD && !preferences.getBoolean(KEY_ASKED, false)) {
            preferences.edit().putBoolean(KEY_ASKED, true).apply()
            Toast.makeText(context, R.string.pp_parser_rating_request, Toast.LENGTH_LONG).show()
        }
    }
}
