/*
 * Opens the image at the intent's data URI for editing and writes the result back to the same URI.
 * The user can draw shapes, text, mosaic and blur over it, or crop it. onCreate wires the view
 * model's LiveData for shape, colour, stroke width, text size, mosaic scale and blur radius to the
 * DoodleView, so the dialogs only change the view model and the view follows. The image loads only
 * once storage permission is held, at start or after the grant. Loading and saving run on the IO
 * dispatcher inside lifecycleScope, and a successful save finishes with RESULT_OK.
 */
package io.zalmedor.imageeditor

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.activity2.hasStoragePermissions
import app.activity2.requestStoragePermissions
import app.activity2.showToast
import app.dialog.BlurRadiusDialog
import app.dialog.EditorViewModel
import app.dialog.MosaicScaleDialog
import app.dialog.ShapePickerDialog
import app.dialog.ShapeStyleDialog
import app.dialog.binding.ImageEditorActivityBinding
import app.doodle.ImageProcessor
import app.doodle.ShapeType
import app.doodle.shape.DoodleText
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.zalmedor.pipphotos.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Editor opened by ACTION_EDIT on an image: crop, doodle, mosaic, blur and shapes on a DoodleView;
 * save writes the result back to the edited URI.
 */
class ImageEditorActivity : AppCompatActivity() {

  private lateinit var binding: ImageEditorActivityBinding
  private lateinit var viewModel: EditorViewModel
  private lateinit var uri: Uri

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ImageEditorActivityBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setSupportActionBar(binding.toolbar)
    viewModel = ViewModelProvider(this).get(EditorViewModel::class.java)
    // Without a data URI there is nothing to edit; finishing and returning keep the lateinit uri
    // from being read while unset.
    val data = intent.data
    if (data == null) {
      finish()
      return
    }
    uri = data

    val doodleView = binding.doodleView
    // Keeps the undo and redo buttons enabled only while the view reports a step to undo or redo.
    doodleView.setCallback { canUndo, canRedo ->
      binding.undoView.isEnabled = canUndo
      binding.redoView.isEnabled = canRedo
    }
    // The view asks for text through this callback; showTextInput sends the answer back with
    // updateText.
    doodleView.setTextCallback { text -> showTextInput(text) }
    // Observing with the activity as owner delivers any value already set once the activity
    // starts, so the view picks up the current settings, also after the activity is re-created.
    viewModel.shape.observe(this) { doodleView.setShape(it) }
    viewModel.color.observe(this) {
      doodleView.setPaintColour(it)
      binding.circleView.setFillColor(it)
    }
    // Stroke width and text size are kept unscaled in the view model and converted by
    // ImageProcessor only on their way to the view.
    viewModel.strokeWidth.observe(this) { doodleView.setPaintStrokeWidth(ImageProcessor.INSTANCE.toPixels(it.toFloat())) }
    viewModel.textSize.observe(this) { doodleView.setPaintTextSize(ImageProcessor.INSTANCE.spToPx(it.toFloat())) }
    viewModel.mosaicScale.observe(this) { doodleView.setMosaicScale(it) }
    viewModel.blurRadius.observe(this) { doodleView.setBlurRadius(it) }

    binding.undoView.setOnClickListener { doodleView.undo() }
    binding.redoView.setOnClickListener { doodleView.redo() }
    binding.cropView.setOnClickListener { crop() }
    binding.shapeView.setOnClickListener { pickShape() }
    binding.circleView.setOnClickListener { pickStyle() }
    binding.errorButton.setOnClickListener { load() }
    binding.grantPermissionButton.setOnClickListener { requestStoragePermissions() }

    // Without permission nothing is loaded; the rationale view stays until a granted result
    // arrives.
    if (hasStoragePermissions()) {
      load()
    } else {
      binding.permissionRationaleView.visibility = View.VISIBLE
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // The request code is not checked: any result in which every permission was granted hides the
    // rationale and loads. An empty result, as from an interrupted request, is ignored.
    if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
      binding.permissionRationaleView.visibility = View.GONE
      load()
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.image_editor, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.menu_save) {
      save()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  private fun load() {
    binding.errorView.visibility = View.GONE
    binding.progressBar.visibility = View.VISIBLE
    lifecycleScope.launch {
      // An exception while opening or decoding, a null stream and undecodable data all end as a
      // null bitmap and show the error view.
      val bitmap = withContext(Dispatchers.IO) {
        try {
          contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
          null
        }
      }
      // lifecycleScope resumes on the main thread, so views can be touched here; the coroutine is
      // cancelled if the activity is destroyed first.
      binding.progressBar.visibility = View.GONE
      if (bitmap == null) {
        binding.errorText.setText(R.string.ie_error_load)
        binding.errorView.visibility = View.VISIBLE
      } else {
        binding.doodleView.setImageBitmap(bitmap)
      }
    }
  }

  /** Crops the image, with the shapes drawn so far, to the part shown in the view. */
  private fun crop() {
    val doodleView = binding.doodleView
    val bitmap = doodleView.doodleBitmap ?: return
    // The view's bounds are mapped through initialImageMatrix and rounded. e.g. a mapped (-10.4,
    // 20.6, 1090.5, 900.2) rounds to (-10, 21, 1091, 900); clipped to a 1080×1920 bitmap it gives
    // (0, 21, 1080, 900), a 1080×879 crop.
    val shown = RectF(0f, 0f, doodleView.width.toFloat(), doodleView.height.toFloat())
    doodleView.initialImageMatrix.mapRect(shown)
    val rect = Rect()
    shown.round(rect)
    // No overlap leaves the image untouched; intersect also clips the rectangle, so createBitmap
    // never reads outside the bitmap.
    if (!rect.intersect(0, 0, bitmap.width, bitmap.height)) return
    doodleView.setImageBitmap(Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height()))
  }

  private fun pickShape() {
    ShapePickerDialog(this).show {
      it.setCallback { shape ->
        viewModel.setShape(shape)
        // Mosaic and blur shapes open a second dialog right after the choice, seeded with the
        // current scale or radius; !! requires the view model to hold that value.
        when (shape) {
          ShapeType.MOSAIC, ShapeType.PATH_MOSAIC ->
            MosaicScaleDialog(this, viewModel.mosaicScale.value!!).show { dialog ->
              dialog.setCallback { scale -> viewModel.setMosaicScale(scale) }
            }
          ShapeType.BLUR, ShapeType.PATH_BLUR ->
            BlurRadiusDialog(this, viewModel.blurRadius.value!!).show { dialog ->
              dialog.setCallback { radius -> viewModel.setBlurRadius(radius) }
            }
          else -> Unit
        }
      }
    }
  }

  private fun pickStyle() {
    // The style dialog always offers colour, stroke width only for STROKE_SHAPES and text size
    // only for TEXT. Each option is seeded from the view model, where !! requires the shape and
    // every value to be set.
    val shape = viewModel.shape.value!!
    ShapeStyleDialog(this).show {
      it.setColorOptions(true, viewModel.color.value!!) { color -> viewModel.setColor(color) }
      it.setStrokeWidthOptions(shape in STROKE_SHAPES, viewModel.strokeWidth.value!!) { width -> viewModel.setStrokeWidth(width) }
      it.setTextSizeOptions(shape == ShapeType.TEXT, viewModel.textSize.value!!) { size -> viewModel.setTextSize(size) }
    }
  }

  /**
   * The text field is filled with the current text; the negative button leaves the text as it was.
   */
  private fun showTextInput(text: String?) {
    val input = EditText(this)
    input.setText(text)
    MaterialAlertDialogBuilder(this)
      .setTitle(R.string.ie_shape_text)
      .setView(input)
      .setPositiveButton(R.string.ie_dialog_positive) { _, _ -> binding.doodleView.updateText(input.text.toString()) }
      .setNegativeButton(R.string.ie_dialog_negative, null)
      .show()
  }

  private fun save() {
    val doodleView = binding.doodleView
    // An unedited text is only a placeholder, which the view drops once the text is deselected;
    // saving ends the selection the same way, so the placeholder never reaches the photo.
    doodleView.drawers.filter { it is DoodleText && !it.isEdited }.forEach(doodleView::removeDrawer)
    // Returns before the progress bar is shown when the view has no bitmap to save.
    val bitmap = doodleView.doodleBitmap ?: return
    // PNG only when the resolver reports image/png; any other type, or none, is written as JPEG at
    // quality 95. PNG ignores the quality value.
    val format = if (contentResolver.getType(uri) == "image/png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
    binding.progressBar.visibility = View.VISIBLE
    lifecycleScope.launch {
      val saved = withContext(Dispatchers.IO) {
        try {
          // Mode "wt" truncates the target, so a shorter result leaves no old bytes behind; a null
          // stream or any exception counts as a failed save.
          contentResolver.openOutputStream(uri, "wt")?.use { bitmap.compress(format, 95, it) } ?: false
        } catch (e: Exception) {
          false
        }
      }
      binding.progressBar.visibility = View.GONE
      if (saved) {
        showToast(R.string.ie_saved)
        // The incoming intent is handed back as the result, so the caller receives the same URI.
        setResult(Activity.RESULT_OK, intent)
        finish()
      } else {
        showToast(R.string.ie_error_save)
      }
    }
  }

  companion object {
    /**
     * Shapes for which the style dialog offers a stroke width.
     */
    private val STROKE_SHAPES = setOf(ShapeType.PATH, ShapeType.LINE, ShapeType.ARROW,
      ShapeType.STROKE_RECTANGLE, ShapeType.STROKE_CIRCLE, ShapeType.STROKE_OVAL)
  }
}
