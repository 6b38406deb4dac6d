// Hand-written stand-in for the kotlin-android-extensions synthetic accessors of res/layout/activity_photo_view.xml.
package kotlinx.android.synthetic.main.activity_photo_view

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import io.zalmedor.pipphotos.R

/**
 * Each of these getters runs findViewById on every access and caches nothing, so it searches the
 * view tree each time and sees whatever layout the activity currently holds.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)

val Activity.tv_photo_view_details: TextView get() = findViewById(R.id.tv_photo_view_details)

/**
 * Typed as LinearLayout, so the id must belong to a LinearLayout in the inflated layout.
 */
val Activity.fullscreen_content_controls: LinearLayout get() = findViewById(R.id.fullscreen_content_controls)
