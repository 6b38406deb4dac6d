/*
 * Hosts the watermark editor in a navigation host whose graph is set in code from nav_watermark,
 * and passes permission results and the end of the activity on to AccessGuard.
 */
package io.zalmedor.watermark

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import app.watermark.editor.util.AccessGuard
import io.zalmedor.pipphotos.R

/**
 * Watermark tool: opened with the picked image as its data (an image type), hosts WatermarkFragment in
 * the nav_watermark graph.
 */
class WatermarkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watermark)
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = host.navController
        // The graph is inflated and set after setContentView, once the layout's NavHostFragment
        // can be found by its id.
        navController.graph = navController.navInflater.inflate(R.xml.nav_watermark)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AccessGuard.onPermissionsResult(this, requestCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false when the activity is destroyed only to be recreated, as on
        // rotation, so the clear runs only when the activity really goes away.
        if (isFinishing) {
            AccessGuard.clear()
        }
    }
}
