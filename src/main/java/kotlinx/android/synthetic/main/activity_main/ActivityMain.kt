// View accessors for res/layout/activity_main.xml, in the form the Kotlin Android Extensions plugin generates.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import io.zalmedor.pipphotos.R

/**
 * Each read is a fresh findViewById lookup; both accessors fail if read before setContentView.
 */
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)

val Activity.nav_view: NavigationView get() = findViewById(R.id.nav_view)
