// View accessors for res/layout/activity_fragment.xml, in the form the Kotlin Android Extensions plugin generates.
package kotlinx.android.synthetic.main.activity_fragment

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import io.zalmedor.pipphotos.R

/**
 * Each read runs findViewById again; it throws if the layout has no R.id.toolbar.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
