package io.zalmedor.pipphotos.ui.local.mediapicker

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.activity2.ViewModelsKt
import app.activity2.initToolbar
import app.base.ActionModeHost
import app.mediaselect.SelectionMode
import app.photos.mediapicker.MediaPickerComponent
import app.photos.mediapicker.MediaPickerViewModel
import app.ui.binding.TextToolbarBinding
import io.zalmedor.pipphotos.R

/**
 * Lets another app pick photos (ACTION_PICK / ACTION_GET_CONTENT). The folder grid and the two
 * previews are navigation destinations sharing this activity's view model; the chosen content
 * uris go back to the caller, several of them as clip data when the caller allows multiple.
 */
class MediaPickerActivity : ActionModeHost() {

    val mediaPickerViewModel: MediaPickerViewModel by lazy {
        ViewModelsKt.obtainViewModel(this, MediaPickerViewModel::class.java)
    }

    private lateinit var binding: TextToolbarBinding
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MediaPickerComponent.builder().module(appComponent).build().inject(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_media_picker)
        // The first binding pass hides title and subtitle, so it runs before they are shown.
        binding.executePendingBindings()
        initToolbar(binding.toolbar, true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.title.setText(R.string.pp_media_picker_title)
        binding.title.visibility = View.VISIBLE

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHost.navController
        navController.graph = navController.navInflater.inflate(R.xml.nav_media_picker)

        val viewModel = mediaPickerViewModel
        // setChoiceMode also sets the count, so a count still unset means a new view model.
        if (viewModel.selectedCountLive.value == null) {
            // When the caller sends no EXTRA_ALLOW_MULTIPLE, only a single choice is allowed.
            val multiple = intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            viewModel.setChoiceMode(if (multiple) SelectionMode.MULTIPLE else SelectionMode.SINGLE)
        }

        viewModel.selectedCountLive.observe(this, Observer { count ->
            binding.subtitle.text = getString(R.string.pp_media_picker_selected_count, count)
            // The text is set even for 0, but a count of 0 hides the subtitle.
            binding.subtitle.visibility = if (count > 0) View.VISIBLE else View.GONE
        })
        viewModel.expanded.observe(this, Observer {
            // A null value counts as expanded, so the toolbar shows until the value says
            // otherwise.
            binding.toolbar.visibility = if (it != false) View.VISIBLE else View.GONE
        })
        // Every value emitted here ends the picker, and an empty list ends it as cancelled.
        viewModel.selectedUrisLive.observe(this, Observer { deliverResult(it) })

        // Without the permission the grid asks for it and loads once it is granted.
        if (viewModel.mediaFolders.value == null && hasStoragePermission()) {
            viewModel.refreshEmptyState()
        }
    }

    override fun attachViews() {
        super.attachViews()
        // The title and subtitle are views of their own in the toolbar: they take its icon colour.
        binding.title.setTextColor(themeHelper.menuIconColor)
        binding.subtitle.setTextColor(themeHelper.menuIconColor)
    }

    override fun onSupportNavigateUp(): Boolean {
        // navigateUp is false at the start destination, so Up leaves the picker. The result stays
        // RESULT_CANCELED, the default when none is set.
        if (!navController.navigateUp()) {
            finish()
        }
        return true
    }

    private fun hasStoragePermission(): Boolean {
        // Only READ_EXTERNAL_STORAGE is checked.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
    }

    /**
     * The first uri is the intent data; all of them, the first included, are in the clip data, and
     * the caller may read each one.
     */
    private fun deliverResult(uris: List<Uri>) {
        if (uris.isEmpty()) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            // For three uris, data is uris[0] and the clip data holds items 0, 1 and 2.
            val clipData = ClipData.newRawUri(null, uris[0])
            for (index in 1 until uris.size) {
                clipData.addItem(ClipData.Item(uris[index]))
            }
            val data = Intent()
                .setData(uris[0])
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            data.clipData = clipData
            setResult(Activity.RESULT_OK, data)
        }
        finish()
    }
}
