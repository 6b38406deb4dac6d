/*
 * Runs the watermark editor: the image from the activity's intent (or a later pick) is decoded off
 * the main thread and given to WatermarkView, a text or image mark is placed on it, and a
 * horizontal function panel chooses which controls are inflated into the container below. Tabs
 * switch between the mark modes and swap the panel's function list; each control writes straight
 * into WatermarkView, while colour and opacity are also kept in fields because the view's text
 * colour merges both. Saving and sharing go through the activity-scoped SaveImageViewModel: a set
 * action starts an export of the view's composed bitmap, and its result becomes a toast or a share
 * chooser. The mark settings and both picked URIs go into the saved-state bundle and are read back
 * before the screen is set up again.
 */
package io.zalmedor.watermark

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import androidx.core.graphics.ColorUtils
import androidx.core.widget.doAfterTextChanged
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.resources.SaveImageViewModel
import app.savedialog.SaveImageSheetFragment
import app.ui.binding2.FragmentWatermarkBinding
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import io.zalmedor.imageeditor.WatermarkView
import io.zalmedor.pipphotos.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.recycler.HapticThrottle
import ui.recycler.ItemClickSupportKt
import java.io.File
import kotlin.math.roundToInt

/**
 * Watermark editor: shows the image the activity was opened with, places a text (or image) mark on
 * it, styles it through the function panel, and saves or shares the result through the save sheet.
 */
class WatermarkFragment : Fragment() {

    /**
     * Set in onCreateView; onSaveInstanceState checks isInitialized because it can run when no
     * view was ever created.
     */
    lateinit var binding: FragmentWatermarkBinding

    /**
     * Snaps the function panel so one item settles in the centre; attached in setupPanel.
     */
    val snapHelper = LinearSnapHelper()

    /**
     * Holds the function list of the current mode; showFunctions replaces its data and resets its
     * selection.
     */
    val funcAdapter = FuncPanelAdapter()

    val haptic: HapticThrottle by lazy(FuncDetailProvider)

    /**
     * Scoped to the activity rather than the fragment, so any other fragment of the activity that
     * asks the same provider gets this same instance.
     */
    private val viewModel: SaveImageViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SaveImageViewModel::class.java)
    }

    /**
     * URI of the edited image, saved in the bundle so it can be decoded again after recreation.
     */
    private var imageUri: Uri? = null
    /**
     * URI of the picked image mark; null until the user picks one, and reloaded from the bundle
     * the same way.
     */
    private var markUri: Uri? = null
    /**
     * Opaque base colour of the text; the view only receives it merged with markOpacity, so this
     * field is needed to rebuild the colour when the opacity changes.
     */
    private var markColor = Color.WHITE
    /**
     * Alpha from 0 to 255, shared by the text colour and the mark alpha; 0xCC is 204 of 255.
     */
    private var markOpacity = 0xCC

    /**
     * Every control the panel can offer, each with its panel title; TEXT_FUNCS and IMAGE_FUNCS
     * pick the subset and order shown in each mode.
     */
    enum class Func(@StringRes val title: Int) {
        TEXT(R.string.pp_watermark_func_text),
        IMAGE(R.string.pp_watermark_func_image),
        SIZE(R.string.pp_watermark_func_size),
        SCALE(R.string.pp_watermark_func_scale),
        COLOR(R.string.pp_watermark_func_color),
        OPACITY(R.string.pp_watermark_func_opacity),
        STYLE(R.string.pp_watermark_func_style),
        FONT(R.string.pp_watermark_func_font),
        POSITION(R.string.pp_watermark_func_position),
        ROTATE(R.string.pp_watermark_func_rotate),
        MARGIN_X(R.string.pp_watermark_func_margin_x),
        MARGIN_Y(R.string.pp_watermark_func_margin_y),
    }

    /**
     * Horizontal list of the functions of the current mark mode; the selected one is drawn bold.
     */
    class FuncPanelAdapter : RecyclerView.Adapter<FuncPanelAdapter.Holder>() {

        /**
         * A new list redraws the whole panel; the selection is not reset here, so callers set
         * selectedPosition afterwards, as showFunctions does.
         */
        var dataSet: List<Func> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        var selectedPosition = 0
            set(value) {
                // Only the old and the new item are redrawn; when both are the same position that
                // one item is simply notified twice.
                val old = field
                field = value
                notifyItemChanged(old)
                notifyItemChanged(value)
            }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.tv_title)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.recycler_item_watermark_func, parent, false)
            )

        /**
         * The selected item is drawn bold and fully opaque, the others normal at 60% alpha;
         * isSelected also puts the item view itself in the selected state.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.title.setText(dataSet[position].title)
            val selected = position == selectedPosition
            holder.itemView.isSelected = selected
            holder.title.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            holder.title.alpha = if (selected) 1f else 0.6f
        }

        override fun getItemCount() = dataSet.size
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWatermarkBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters: setupWatermark restores markMode before setupTabs reads it to pick the tab
     * and function list, and the image and mark load last, asynchronously.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupWatermark(savedInstanceState)
        setupPanel()
        setupTabs()
        observeViewModel()
        // A saved URI wins over the intent's, so an image picked later through REQUEST_PICK_IMAGE
        // survives recreation; a fresh start falls back to the intent data.
        imageUri = savedInstanceState?.getParcelable(KEY_IMAGE_URI) ?: requireActivity().intent.data
        val uri = imageUri
        // Without an image only a toast is shown; the screen and its controls stay open.
        if (uri == null) {
            Toast.makeText(requireContext(), R.string.tips_do_not_choose_image, Toast.LENGTH_SHORT).show()
        } else {
            loadImage(uri)
        }
        // The mark is reloaded only from saved state; a fresh start has none until the user picks
        // one.
        markUri = savedInstanceState?.getParcelable(KEY_MARK_URI)
        markUri?.let { loadMark(it) }
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar
        toolbar.setTitle(R.string.pp_tools_watermark_title)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { requireActivity().finish() }
        toolbar.inflateMenu(R.menu.fragment_watermark)
        // Menu items are handled by MenuItemClickListener, which is given the nav controller and
        // this fragment.
        toolbar.setOnMenuItemClickListener(
            MenuItemClickListener(NavHostFragment.findNavController(this), this)
        )
    }

    /**
     * Reads each mark setting from the bundle, or its default when state is null: white, opacity
     * 0xCC, size 48, fill style, normal typeface, scale 1, no rotation, paddings 0.05, the first
     * mark mode and bottom right.
     */
    private fun setupWatermark(state: Bundle?) {
        val watermark = binding.watermarkView
        markColor = state?.getInt(KEY_COLOR, markColor) ?: markColor
        markOpacity = state?.getInt(KEY_OPACITY, markOpacity) ?: markOpacity
        watermark.setText(state?.getString(KEY_TEXT) ?: getString(R.string.pp_watermark_default_text))
        watermark.setTextSize(state?.getFloat(KEY_TEXT_SIZE, 48f) ?: 48f)
        // The opacity rides in the colour's alpha, e.g. white with 0xCC gives 0xCCFFFFFF.
        watermark.setTextColor(ColorUtils.setAlphaComponent(markColor, markOpacity))
        watermark.setMarkAlpha(markOpacity)
        // Style, mode and position are stored as enum ordinals, so reordering those enums would
        // restore the wrong values from an older bundle.
        watermark.setTextStyle(Paint.Style.values()[state?.getInt(KEY_STYLE, 0) ?: 0])
        watermark.setTextTypeface(state?.getInt(KEY_TYPEFACE, Typeface.NORMAL) ?: Typeface.NORMAL)
        watermark.setMarkScale(state?.getFloat(KEY_SCALE, 1f) ?: 1f)
        watermark.setDegrees(state?.getFloat(KEY_DEGREES, 0f) ?: 0f)
        watermark.setHorizontalPadding(state?.getFloat(KEY_MARGIN_X, 0.05f) ?: 0.05f)
        watermark.setVerticalPadding(state?.getFloat(KEY_MARGIN_Y, 0.05f) ?: 0.05f)
        // Setting the mode and position builds the drawer, which copies every value set above.
        watermark.setMarkMode(WatermarkView.MarkMode.values()[state?.getInt(KEY_MODE, 0) ?: 0])
        val position = state?.getInt(KEY_POSITION, WatermarkView.MarkPosition.RIGHT_BOTTOM.ordinal)
            ?: WatermarkView.MarkPosition.RIGHT_BOTTOM.ordinal
        watermark.setPosition(WatermarkView.MarkPosition.values()[position])
    }

    /**
     * Lays the panel out horizontally with snapping, and wires scroll and tap handling to the
     * panel and this fragment.
     */
    private fun setupPanel() {
        val panel = binding.panelRecycler
        panel.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        panel.adapter = funcAdapter
        snapHelper.attachToRecyclerView(panel)
        // Half the free width on each side, so the first and the last function can reach the centre.
        panel.clipToPadding = false
        // E.g. a 1080px wide panel with 200px items gets 440px on each side; coerceAtLeast(0)
        // keeps the padding from going negative when the panel is narrower than one item.
        panel.addOnLayoutChangeListener { v, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (right - left != oldRight - oldLeft) {
                val itemWidth = resources.getDimensionPixelSize(R.dimen.watermark_func_item_width)
                val padding = ((right - left - itemWidth) / 2).coerceAtLeast(0)
                // Posted so the padding is applied after the current layout pass rather than
                // inside it.
                v.post { v.setPadding(padding, 0, padding, 0) }
            }
        }
        panel.addOnScrollListener(PanelScrollListener(panel, this))
        ItemClickSupportKt.onItemClick(panel, PanelItemClickHandler(panel, this))
    }

    /**
     * The tab index is used as a MarkMode ordinal both ways, so the tabs must be added in MarkMode
     * order.
     */
    private fun setupTabs() {
        val tabs = binding.tabLayout
        tabs.addTab(tabs.newTab().setText(R.string.pp_watermark_tab_text))
        tabs.addTab(tabs.newTab().setText(R.string.pp_watermark_tab_image))
        val mode = binding.watermarkView.markMode
        // The restored tab is selected before the listener is added, so it doesn't call
        // setMarkMode again; showFunctions is called directly instead.
        tabs.getTabAt(mode.ordinal)?.select()
        showFunctions(mode)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val selected = WatermarkView.MarkMode.values()[tab.position]
                binding.watermarkView.setMarkMode(selected)
                showFunctions(selected)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Every mode switch resets the panel to its first function and shows that function's controls,
     * so the list and the controls below always match.
     */
    private fun showFunctions(mode: WatermarkView.MarkMode) {
        // Any mode other than TEXT gets the image functions.
        funcAdapter.dataSet = if (mode == WatermarkView.MarkMode.TEXT) TEXT_FUNCS else IMAGE_FUNCS
        funcAdapter.selectedPosition = 0
        binding.panelRecycler.scrollToPosition(0)
        onFuncSelected(funcAdapter.dataSet[0])
    }

    /**
     * Shows the controls of the chosen function under the image.
     */
    fun onFuncSelected(model: Func) {
        val container = binding.container
        val watermark = binding.watermarkView
        // The previous controls are removed first; each branch then inflates its own into the
        // container, starting from the view's live value so switching functions never resets a
        // setting.
        container.removeAllViews()
        when (model) {
            Func.TEXT -> showTextDetail(container, watermark)
            Func.IMAGE -> showImageDetail(container, watermark)
            Func.SIZE -> showSlider(container, model.title, 12f, 200f, 1f, watermark.textSize) {
                watermark.setTextSize(it)
            }
            Func.SCALE -> showSlider(container, model.title, 0.2f, 5f, 0.1f, watermark.markScale) {
                watermark.setMarkScale(it)
            }
            Func.COLOR -> showColors(container, watermark)
            // Opacity is applied both as the mark alpha and inside the text colour, so text and
            // image marks both follow it.
            Func.OPACITY -> showSlider(container, model.title, 0f, 255f, 1f, markOpacity.toFloat()) {
                markOpacity = it.toInt()
                watermark.setMarkAlpha(markOpacity)
                watermark.setTextColor(ColorUtils.setAlphaComponent(markColor, markOpacity))
            }
            // Chip indexes are Paint.Style ordinals, Typeface style values and MarkPosition
            // ordinals, matching the order of the name lists.
            Func.STYLE -> showChoices(container, STYLE_NAMES, watermark.textStyle.ordinal) {
                watermark.setTextStyle(Paint.Style.values()[it])
            }
            Func.FONT -> showChoices(container, FONT_NAMES, watermark.textTypeface) {
                watermark.setTextTypeface(it)
            }
            Func.POSITION -> showChoices(container, POSITION_NAMES, watermark.position.ordinal) {
                watermark.setPosition(WatermarkView.MarkPosition.values()[it])
            }
            Func.ROTATE -> showSlider(container, model.title, -180f, 180f, 1f, watermark.degrees) {
                watermark.setDegrees(it)
            }
            Func.MARGIN_X -> showSlider(container, model.title, 0f, 1f, 0.01f, watermark.horizontalPadding) {
                watermark.setHorizontalPadding(it)
            }
            Func.MARGIN_Y -> showSlider(container, model.title, 0f, 1f, 0.01f, watermark.verticalPadding) {
                watermark.setVerticalPadding(it)
            }
        }
    }

    /**
     * The field is filled before the listener is added, so filling it doesn't write back; each
     * edit then updates the view, and a null editable sets an empty text.
     */
    private fun showTextDetail(container: ViewGroup, watermark: WatermarkView) {
        val view = layoutInflater.inflate(R.layout.watermark_detail_text, container, true)
        val input = view.findViewById<TextView>(R.id.et_water_text)
        input.text = watermark.text
        input.doAfterTextChanged { watermark.setText(it?.toString() ?: "") }
    }

    private fun showImageDetail(container: ViewGroup, watermark: WatermarkView) {
        val view = layoutInflater.inflate(R.layout.watermark_detail_image, container, true)
        view.findViewById<ImageView>(R.id.iv_icon).setImageBitmap(watermark.imageMark)
        // The picked image comes back in onActivityResult under REQUEST_PICK_MARK.
        view.findViewById<View>(R.id.btn_choose_mark).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                .setType("image/*")
            startActivityForResult(intent, REQUEST_PICK_MARK)
        }
    }

    private fun showSlider(
        container: ViewGroup,
        @StringRes label: Int,
        from: Float,
        to: Float,
        step: Float,
        current: Float,
        onChange: (Float) -> Unit
    ) {
        val view = layoutInflater.inflate(R.layout.watermark_detail_slider, container, true)
        view.findViewById<TextView>(R.id.tv_detail_label).setText(label)
        val valueView = view.findViewById<TextView>(R.id.tv_detail_value)
        val slider = view.findViewById<Slider>(R.id.slider)
        slider.valueFrom = from
        slider.valueTo = to
        slider.stepSize = step
        // The slider refuses a value off its steps or outside its range.
        val steps = ((current.coerceIn(from, to) - from) / step).roundToInt()
        // The second coerceIn keeps float error in from + steps * step from landing just past the
        // range end.
        slider.value = (from + steps * step).coerceIn(from, to)
        valueView.text = formatValue(slider.value, step)
        // The label follows every change, but only user moves reach onChange, so setting the value
        // in code never writes back to the view.
        slider.addOnChangeListener { _, value, fromUser ->
            valueView.text = formatValue(value, step)
            if (fromUser) {
                onChange(value)
            }
        }
    }

    /**
     * Whole steps show as integers and finer ones with two decimals, e.g. 48.0 shows as 48 and
     * 0.05 as 0.05.
     */
    private fun formatValue(value: Float, step: Float): String =
        if (step >= 1f) value.roundToInt().toString() else String.format("%.2f", value)

    private fun showChoices(
        container: ViewGroup,
        names: List<Int>,
        selected: Int,
        onPick: (Int) -> Unit
    ) {
        val view = layoutInflater.inflate(R.layout.watermark_detail_choices, container, true)
        val group = view.findViewById<ChipGroup>(R.id.chip_group)
        names.forEachIndexed { index, name ->
            val chip = Chip(group.context)
            chip.id = View.generateViewId()
            chip.setText(name)
            chip.isCheckable = true
            group.addView(chip)
            // The chip is checked after addView so the group can find it by its generated id; the
            // listener below is added later, so this check doesn't call onPick.
            if (index == selected) {
                group.check(chip.id)
            }
        }
        group.setOnCheckedChangeListener { chipGroup, checkedId ->
            val index = chipGroup.indexOfChild(chipGroup.findViewById(checkedId))
            if (index >= 0) {
                onPick(index)
            }
        }
    }

    private fun showColors(container: ViewGroup, watermark: WatermarkView) {
        val view = layoutInflater.inflate(R.layout.watermark_detail_colors, container, true)
        val row = view.findViewById<LinearLayout>(R.id.ll_colors)
        val size = resources.getDimensionPixelSize(R.dimen.watermark_color_swatch)
        // E.g. 48px swatches get 8px margins, and the selected one an 8px gray ring while the
        // others get 2px (margin / 3) light gray.
        val margin = size / 6
        val swatches = ArrayList<View>()
        // Redraws every swatch so only the one exactly equal to markColor gets the thick ring; a
        // colour not in COLORS leaves none marked.
        fun refresh() {
            swatches.forEachIndexed { index, swatch ->
                val color = COLORS[index]
                swatch.background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(color)
                    val selected = color == markColor
                    setStroke(if (selected) margin else margin / 3, if (selected) Color.GRAY else Color.LTGRAY)
                }
            }
        }
        COLORS.forEach { color ->
            val swatch = View(requireContext())
            swatch.layoutParams = LinearLayout.LayoutParams(size, size).apply {
                setMargins(margin, margin, margin, margin)
            }
            swatch.setOnClickListener {
                markColor = color
                // The new colour keeps the current opacity in its alpha.
                watermark.setTextColor(ColorUtils.setAlphaComponent(color, markOpacity))
                refresh()
            }
            row.addView(swatch)
            swatches.add(swatch)
        }
        refresh()
    }

    private fun observeViewModel() {
        viewModel.action.observe(viewLifecycleOwner) { action ->
            // A new action starts an export only while none is running.
            if (action == null || viewModel.saveState.value != SaveImageViewModel.State.Ready.INSTANCE) {
                return@observe
            }
            // The export takes the view's composed bitmap; when there is none the action is
            // cleared, so a re-attached observer isn't handed it again.
            val bitmap = binding.watermarkView.watermarkBitmap
            if (bitmap == null) {
                Toast.makeText(requireContext(), R.string.tips_do_not_choose_image, Toast.LENGTH_SHORT).show()
                viewModel.action.value = null
                return@observe
            }
            // Shared files and saved files go to different folders, chosen by exportDir.
            viewModel.export(bitmap, exportDir(requireContext(), action), action)
        }
        // A null result means there is nothing to handle; any other is consumed through the view
        // model before it is shown.
        viewModel.result.observe(viewLifecycleOwner) { result ->
            if (result == null) {
                return@observe
            }
            viewModel.consumeResult()
            onExported(result)
        }
    }

    /**
     * Shared files stay in a watermark folder of the app cache; saved files go to the public
     * Pictures folder under EXPORT_FOLDER.
     */
    private fun exportDir(context: Context, action: SaveImageViewModel.Action): File =
        if (action == SaveImageViewModel.Action.Share.INSTANCE) {
            File(context.cacheDir, "watermark")
        } else {
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                EXPORT_FOLDER
            )
        }

    private fun onExported(result: SaveImageViewModel.Result) {
        val context = requireContext()
        val file = result.file
        // A null file means the export failed; the error message, or an empty string, fills the
        // toast's format argument.
        if (file == null) {
            Toast.makeText(
                context,
                getString(R.string.pp_watermark_save_failed, result.error?.message ?: ""),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // The save sheet is dismissed only on success, so after a failure it stays open.
        SaveImageSheetFragment.launcher.dismiss(childFragmentManager)
        if (result.action == SaveImageViewModel.Action.Share.INSTANCE) {
            // The authority is the package name plus .provider and must match the app's declared
            // provider; the read grant lets the chosen app open the content URI.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
            val intent = Intent(Intent.ACTION_SEND)
                .setType(result.mimeType)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, getString(R.string.pp_watermark_share_title)))
        } else {
            // Makes the new file show up in galleries at once.
            MediaScannerConnection.scanFile(
                context.applicationContext,
                arrayOf(file.absolutePath),
                arrayOf(result.mimeType),
                null
            )
            Toast.makeText(
                context,
                getString(R.string.pp_watermark_saved_to, file.absolutePath),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun loadImage(uri: Uri) {
        val context = requireContext().applicationContext
        // Decoding runs on IO; the coroutine belongs to the view lifecycle, so it is cancelled if
        // the view is destroyed first, and binding is touched only back on the main thread.
        viewLifecycleOwner.lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) { decodeBitmap(context, uri, MAX_IMAGE_SIZE) }
            if (bitmap == null) {
                Toast.makeText(context, R.string.pp_watermark_open_failed, Toast.LENGTH_SHORT).show()
            } else {
                binding.watermarkView.setImageBitmap(bitmap)
            }
        }
    }

    private fun loadMark(uri: Uri) {
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) { decodeBitmap(context, uri, MAX_MARK_SIZE) }
            if (bitmap == null) {
                Toast.makeText(context, R.string.pp_watermark_open_failed, Toast.LENGTH_SHORT).show()
            } else {
                binding.watermarkView.setImageMark(bitmap)
                // Also refreshes the preview in the image controls when they are shown; otherwise
                // findViewById gives null and the call is skipped.
                binding.container.findViewById<ImageView>(R.id.iv_icon)?.setImageBitmap(bitmap)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks and results without data are ignored, keeping the current image or mark.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            return
        }
        when (requestCode) {
            REQUEST_PICK_IMAGE -> {
                // The URI is stored before decoding starts, so it is saved with the state even
                // while the load is still running.
                imageUri = uri
                loadImage(uri)
            }
            REQUEST_PICK_MARK -> {
                markUri = uri
                loadMark(uri)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The URIs are saved even without a view; the mark settings need the binding, which is
        // missing if the view was never created.
        outState.putParcelable(KEY_IMAGE_URI, imageUri)
        outState.putParcelable(KEY_MARK_URI, markUri)
        if (!::binding.isInitialized) {
            return
        }
        val watermark = binding.watermarkView
        outState.putString(KEY_TEXT, watermark.text)
        outState.putFloat(KEY_TEXT_SIZE, watermark.textSize)
        outState.putInt(KEY_COLOR, markColor)
        outState.putInt(KEY_OPACITY, markOpacity)
        outState.putInt(KEY_STYLE, watermark.textStyle.ordinal)
        outState.putInt(KEY_TYPEFACE, watermark.textTypeface)
        outState.putFloat(KEY_SCALE, watermark.markScale)
        outState.putFloat(KEY_DEGREES, watermark.degrees)
        outState.putFloat(KEY_MARGIN_X, watermark.horizontalPadding)
        outState.putFloat(KEY_MARGIN_Y, watermark.verticalPadding)
        // Mode and position are saved as ordinals and turned back into enums in setupWatermark.
        outState.putInt(KEY_MODE, watermark.markMode.ordinal)
        outState.putInt(KEY_POSITION, watermark.position.ordinal)
    }

    companion object {
        /** Request code MenuItemClickListener picks a new image with. */
        const val REQUEST_PICK_IMAGE = 42
        /**
         * Request code for picking the image used as a mark.
         */
        const val REQUEST_PICK_MARK = 43

        /** Longest side the edited image is decoded at, to keep the bitmap within memory. */
        const val MAX_IMAGE_SIZE = 4096
        /**
         * Marks are decoded smaller, with their longest side at most 1024.
         */
        const val MAX_MARK_SIZE = 1024

        /**
         * Folder under the public Pictures directory that saved images are written to.
         */
        const val EXPORT_FOLDER = "PipPhotos"

        /**
         * Bundle keys; each is read back in setupWatermark or onViewCreated under the same name.
         */
        private const val KEY_IMAGE_URI = "image_uri"
        private const val KEY_MARK_URI = "mark_uri"
        private const val KEY_TEXT = "text"
        private const val KEY_TEXT_SIZE = "text_size"
        private const val KEY_COLOR = "color"
        private const val KEY_OPACITY = "opacity"
        private const val KEY_STYLE = "style"
        private const val KEY_TYPEFACE = "typeface"
        private const val KEY_SCALE = "scale"
        private const val KEY_DEGREES = "degrees"
        private const val KEY_MARGIN_X = "margin_x"
        private const val KEY_MARGIN_Y = "margin_y"
        private const val KEY_MODE = "mode"
        private const val KEY_POSITION = "position"

        /**
         * Panel order in text mode; the first entry is shown on each switch to this mode.
         */
        val TEXT_FUNCS = listOf(
            Func.TEXT, Func.SIZE, Func.COLOR, Func.OPACITY, Func.STYLE, Func.FONT,
            Func.POSITION, Func.ROTATE, Func.MARGIN_X, Func.MARGIN_Y
        )
        /**
         * Panel order in image mode; the first entry is shown on each switch to this mode.
         */
        val IMAGE_FUNCS = listOf(
            Func.IMAGE, Func.SCALE, Func.OPACITY, Func.POSITION, Func.ROTATE,
            Func.MARGIN_X, Func.MARGIN_Y
        )

        /** In Paint.Style order. */
        val STYLE_NAMES = listOf(
            R.string.pp_watermark_style_fill,
            R.string.pp_watermark_style_stroke,
            R.string.pp_watermark_style_fill_and_stroke
        )

        /** In Typeface style order: NORMAL, BOLD, ITALIC, BOLD_ITALIC. */
        val FONT_NAMES = listOf(
            R.string.pp_watermark_font_normal,
            R.string.pp_watermark_font_bold,
            R.string.pp_watermark_font_italic,
            R.string.pp_watermark_font_bold_italic
        )

        /** In WatermarkView.MarkPosition order. */
        val POSITION_NAMES = listOf(
            R.string.pp_watermark_position_left_top,
            R.string.pp_watermark_position_left_middle,
            R.string.pp_watermark_position_left_bottom,
            R.string.pp_watermark_position_middle_top,
            R.string.pp_watermark_position_center,
            R.string.pp_watermark_position_middle_bottom,
            R.string.pp_watermark_position_right_top,
            R.string.pp_watermark_position_right_middle,
            R.string.pp_watermark_position_right_bottom,
            R.string.pp_watermark_position_tiled
        )

        /**
         * Swatch colours in display order; a swatch counts as selected only when it exactly equals
         * markColor.
         */
        val COLORS = listOf(
            Color.WHITE, Color.BLACK, Color.GRAY, 0xFFF44336.toInt(), 0xFFFF9800.toInt(),
            0xFFFFEB3B.toInt(), 0xFF4CAF50.toInt(), 0xFF00BCD4.toInt(), 0xFF2196F3.toInt(),
            0xFF9C27B0.toInt(), 0xFFE91E63.toInt()
        )

        /**
         * Decodes the image at uri, halving its size until the longer side fits maxSize, and turns
         * it upright by its EXIF orientation. Null when it can't be read as an image.
         */
        fun decodeBitmap(context: Context, uri: Uri, maxSize: Int): Bitmap? {
            val resolver = context.contentResolver
            return try {
                // First pass reads only the size, without allocating pixels.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
                // An unopenable stream or data that isn't an image leaves the size not positive,
                // and null is returned.
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                    return null
                }
                // E.g. 6000x4000 with maxSize 4096: 6000 > 4096 gives sample 2, 3000 and 2000 fit,
                // so it decodes at about 3000x2000.
                var sample = 1
                while (bounds.outWidth / sample > maxSize || bounds.outHeight / sample > maxSize) {
                    sample *= 2
                }
                val options = BitmapFactory.Options().apply { inSampleSize = sample }
                // The stream is opened again because the bounds pass consumed the first one.
                val bitmap = resolver.openInputStream(uri)?.use {
                    BitmapFactory.decodeStream(it, null, options)
                } ?: return null
                // A third stream reads the EXIF orientation; any failure there only means no
                // rotation.
                val orientation = try {
                    resolver.openInputStream(uri)?.use {
                        ExifInterface(it).getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )
                    } ?: ExifInterface.ORIENTATION_NORMAL
                } catch (e: Exception) {
                    ExifInterface.ORIENTATION_NORMAL
                }
                // Only the three plain rotations are applied; every other value, flipped ones
                // included, gets none.
                val degrees = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                    else -> 0f
                }
                if (degrees == 0f) {
                    bitmap
                } else {
                    val matrix = Matrix().apply { postRotate(degrees) }
                    // For 90 and 270 degrees the result's width and height are swapped; filtering
                    // smooths the rotated pixels.
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                }
            } catch (e: Exception) {
                null
            } catch (e: OutOfMemoryError) {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to end
                // in null.
                null
            }
        }
    }
}
