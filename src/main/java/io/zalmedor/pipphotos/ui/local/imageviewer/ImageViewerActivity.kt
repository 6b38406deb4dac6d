package io.zalmedor.pipphotos.ui.local.imageviewer

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.activity2.ViewModelsKt
import app.activity2.initToolbar
import app.base.ActionModeHost
import app.imageviewer.ImageViewerComponent
import app.imageviewer.ImageViewerFragment
import app.imageviewer.ImageViewerViewModel
import app.ui.binding.FrameToolbarBinding
import io.zalmedor.pipphotos.R

/**
 * Shows one image another app hands over with ACTION_VIEW. ImageViewerFragment draws it and shares
 * this activity's view model; a tap on the image toggles the toolbar and the system bars.
 */
class ImageViewerActivity : ActionModeHost() {

    /**
     * The view model is obtained on first use, which is after injection in onCreate.
     */
    val viewModel: ImageViewerViewModel by lazy {
        ViewModelsKt.obtainViewModel(this, ImageViewerViewModel::class.java)
    }

    private lateinit var binding: FrameToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImageViewerComponent.builder().module(appComponent).build().inject(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_viewer)
        initToolbar(binding.toolbar, true)

        // Without a uri there is nothing to show.
        val uri = intent.data
        if (uri == null) {
            finish()
            return
        }
        // Set before the fragment builds its view, which reads it.
        viewModel.data = uri

        viewModel.filename.observe(this, Observer { supportActionBar?.title = it })
        // A null value counts as visible, so the bars show until a value says otherwise.
        viewModel.toolbarVisible.observe(this, Observer { showBars(it != false) })

        // A view model kept across a configuration change already holds both values.
        if (viewModel.toolbarVisible.value == null) {
            viewModel.setToolbarVisible(true)
            viewModel.loadFilename()
        }

        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.contentFrame, ImageViewerFragment())
                .commit()
        }
    }

    override fun attachViews() {
        super.attachViews()
        // The base styles the bars for a normal screen; the viewer draws under them instead.
        showBars(viewModel.toolbarVisible.value != false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up just finishes, returning to whichever app sent the intent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The toolbar and the system bars always change together, both driven by toolbarVisible.
     */
    private fun showBars(visible: Boolean) {
        if (visible) {
            binding.toolbar.visibility = View.VISIBLE
            themeHelper.showSystemBars(this)
        } else {
            binding.toolbar.visibility = View.GONE
            themeHelper.hideSystemBars(this)
        }
    }
}
