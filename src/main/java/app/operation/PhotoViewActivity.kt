/*
 * Implements a full-screen pager for a list of items of type T, with a themed toolbar, a bottom
 * row of operation buttons, an optional details line and an optional thumbnail strip that follows
 * the current page. onCreate wires the pager listeners, onPostCreate applies colours, builds the
 * buttons and asks the presenter to load, and onLoadSuccess installs the thumbnail and pager
 * adapters that drive everything else. The shared position field is read and written by the pager
 * listeners, tap handling, the thumbnail adapter and saved state. Immersion mode flows from the
 * view model's LiveData into hide or showBars and back into the checked menu item.
 */
package app.operation

import android.animation.Animator
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.account.ThemePalette
import app.activity2.beGone
import app.activity2.beVisible
import app.activity2.imageOptions
import app.activity2.showToast
import app.ui.binding.HomeActivityBinding
import app.theme.DimensionUtils
import app.theme.LogUtils
import h.b.d.c0.image.ImageOptions
import app.base.MvpActivity
import app.ui.di.AppViewModelFactory
import app.base.recycler.ItemAdapter
import app.base.recycler.ItemListAdapter
import ui.pagers.adapter.holder.ViewHolder

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

import io.zalmedor.pipphotos.R

import kotlinx.android.synthetic.main.activity_photo_view.*

abstract class PhotoViewActivity<T, V : OperationResultView<T>, P : OperationListView<T, V>>
    : MvpActivity<V, P>(), OperationResultView<T>, OnItemDragListener {
    // Data-binding root; setContentView here also installs the layout that the synthetic view
    // accessors read.
    private lateinit var binding: HomeActivityBinding
    // Holds the immersion flag as LiveData; the observer registered in onCreate reacts to every
    // change.
    private lateinit var viewModel: ImmersionViewModel
    private lateinit var contentIndicator: ViewPager
    // Kept as a field so onPageSelected can read the visible range and jump with an offset.
    private lateinit var layoutManager: ThumbnailLayoutManager
    private lateinit var thumbnailBar: RecyclerView
    // Delays the thumbnail scroll and auto-hide, and queues hideBarsTask and showBarsTask so each
    // request can cancel the other.
    private val handler = Handler()
    // Mirrors the view model's immersion mode; when true, side taps turn pages and the menu item
    // is checked.
    private var immersionEnabled = false

    // Null until onLoadSuccess; the page listeners dereference it with !!, so they rely on the
    // pager adapter being set only after this is assigned.
    private var items: List<T>? = null

    // Index of the current page, restored from saved state or the intent and clamped when a
    // smaller adapter arrives.
    private var position = -1

    // Blend factor for the bar colours, 0.15 in dark themes and 1 in light ones.
    private var barAlpha = 0f
    // Translucent base colour for ImmersionBar in dark themes, white in light ones.
    @ColorInt
    private var barColor = Color.TRANSPARENT
    // Colour that barColor is blended toward by barAlpha.
    @ColorInt
    private var barColorDark = Color.BLACK

    // Tint for toolbar icons, title, subtitle and operation buttons: white on dark themes, black
    // on light.
    @ColorInt
    private var iconColor = Color.BLACK

    // True after showBars and false after hide or hideBarsInstantly; toggleBars reads it to choose
    // the opposite action.
    private var immersive = false

    fun getItems(): List<T>? = items

    fun getCurrentPosition(): Int = position

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_photo_view)
        viewModel = AppViewModelFactory.getInstance(application).create(ImmersionViewModel::class.java)
        binding.setViewModel(viewModel)

        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        findViewById<View>(R.id.fullscreen_content)
        contentIndicator = findViewById(R.id.contentIndicator)
        thumbnailBar = findViewById(R.id.thumbnail_bar)
        layoutManager = ThumbnailLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        thumbnailBar.layoutManager = layoutManager
        immersive = true
        // Saved state takes precedence over the launching intent, and both default to page 0.
        position = savedInstanceState?.getInt(EXTRA_POSITION, 0) ?: intent.getIntExtra(EXTRA_POSITION, 0)
        // Runs on every page change to update the subclass hook, the details text, the "n of
        // total" subtitle and the thumbnail selection.
        contentIndicator.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                this@PhotoViewActivity.position = position
                onPageChanged(position, items!![position])
                if (showDetails) {
                    tv_photo_view_details.text = getDetailsText(this@PhotoViewActivity.position, items!![this@PhotoViewActivity.position])
                }
                setSubtitle(getString(R.string.pp_photo_view_subtitle, this@PhotoViewActivity.position + 1, items!!.size))
                if (thumbnailsEnabled) {
                    // Centre of the visible thumbnail range, e.g. first 10 and last 16 give 13.
                    val first = layoutManager.findFirstVisibleItemPosition()
                    val last = layoutManager.findLastVisibleItemPosition()
                    val center = (first + last) / 2
                    // Near jumps, such as centre 13 and new page 15, animate after 200 ms; farther
                    // jumps snap instantly so the strip does not scroll a long way.
                    if (Math.abs(center - position) <= 3) {
                        handler.postDelayed({
                            (thumbnailBar.adapter as ThumbnailsAdapter<*>).setSelectedPosition(position)
                            thumbnailBar.smoothScrollToPosition(position)
                        }, 200)
                    } else {
                        (thumbnailBar.adapter as ThumbnailsAdapter<*>).setSelectedPosition(position)
                        // The offset centres the item: a 1080 px bar with 120 px items gives (1080
                        // - 120) / 2 = 480 px from the start.
                        layoutManager.scrollToPositionWithOffset(position, (thumbnailBar.width - resources.getDimensionPixelOffset(R.dimen.thumbnail_bar_item_width)) / 2)
                    }
                }
            }
        })
        // Fires when onLoadSuccess sets the adapter; it clamps a stale position, for example saved
        // page 7 with 5 items becomes 4, then refreshes the same UI as a page change.
        contentIndicator.addOnAdapterChangeListener { viewPager, _, newAdapter ->
            if (newAdapter != null) {
                if (position >= newAdapter.count) {
                    position = newAdapter.count - 1
                }
                viewPager.currentItem = position
                onPageChanged(position, items!![position])
                if (showDetails) {
                    tv_photo_view_details.text = getDetailsText(position, items!![position])
                }
                setSubtitle(getString(R.string.pp_photo_view_subtitle, position + 1, newAdapter.count))
            }
        }
        // Read synchronously so onPostCreate can choose between instant hiding and shown bars
        // before the LiveData delivers.
        immersionEnabled = viewModel.isImmersionMode()
        // Menu toggle reaches the view model, the view model updates this LiveData, the observer
        // hides or shows bars, and invalidateOptionsMenu re-runs onPrepareOptionsMenu to refresh
        // the checkmark.
        viewModel.getImmersion().observe(this, Observer<Boolean> { value ->
            immersionEnabled = value!!
            if (immersionEnabled) {
                hide()
            } else {
                showBars()
            }
            invalidateOptionsMenu()
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_photo_view, menu)
        return true
    }

    // Only flips the view model's flag; the visual change happens in the observer.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_immersion_mode -> {
                viewModel.toggleImmersionMode()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Theming and button building happen here, after onCreate has found the views, and loading
    // starts only at the end, once the display flags are set.
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val actionBar = supportActionBar
        // Full sensor allows all four orientations when auto rotation is enabled in settings.
        if (settings.isAutoRotation) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
        // Dark path when the system is in night mode or the dark content palette is chosen; the
        // light path uses opaque white bars and black icons.
        if (themeHelper.isNightMode(this) || settings.contentStrategy == ThemePalette.DARK) {
            barColor = Color.TRANSPARENT
            barColorDark = Color.BLACK
            barAlpha = 0.15f
            iconColor = Color.WHITE
            // Transparent blended 15% toward black gives black at an alpha of about 38 of 255, a
            // faint scrim behind the toolbar and controls.
            val blendedColor = ColorUtils.blendARGB(barColor, barColorDark, barAlpha)
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(ColorDrawable(blendedColor))
            }
            supportActionBar?.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp))
            toolbar.overflowIcon = themeHelper.getTintedDrawable(iconColor, R.drawable.ic_more_vert_black_24dp)
            contentIndicator.setBackgroundColor(ThemePalette.DARK.backgroundColor)
            fullscreen_content_controls.setBackgroundColor(blendedColor)
        } else {
            barColor = Color.WHITE
            barColorDark = Color.WHITE
            barAlpha = 1f
            iconColor = Color.BLACK
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(ColorDrawable(barColorDark))
            }
            supportActionBar?.setHomeAsUpIndicator(themeHelper.getTintedDrawable(iconColor, R.drawable.ic_arrow_back_white_24dp))
            toolbar.overflowIcon = themeHelper.getTintedDrawable(iconColor, R.drawable.ic_more_vert_black_24dp)
            contentIndicator.setBackgroundColor(themeHelper.surfaceColor)
            fullscreen_content_controls.setBackgroundColor(barColorDark)
        }
        // One white tinted touch icon is shared by the footer, title and subtitle texts.
        val drawable = themeHelper.getTintedDrawable(Color.WHITE, R.drawable.ic_touch_app_black_36dp)
        binding.footerText.setTextColor(Color.WHITE)
        binding.footerText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
        binding.titleText.setTextColor(Color.WHITE)
        binding.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
        binding.subtitleText.setTextColor(Color.WHITE)
        binding.subtitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
        // Needs iconColor from the branch above, because each button icon is tinted with it.
        buildOperationButtons()

        // Both flags are set before loading, because onLoadSuccess and the page listeners check
        // them.
        showDetails = settings.isDetailsAtBottom
        if (showDetails) {
            beVisible(tv_photo_view_details)
            tv_photo_view_details.setOnClickListener {
                onDetailsClick(position, items!![position])
            }
        }
        thumbnailsEnabled = shouldShowThumbnails()
        if (thumbnailsEnabled) {
            beVisible(thumbnailBar)
        }
        // If immersion was already on, bars vanish without animation; otherwise they show and,
        // when auto-hide is on, slide away with a 250 ms animation after 400 ms.
        if (immersionEnabled) {
            hideBarsInstantly()
        } else {
            showBars()
            if (settings.isPhotoViewAutoHide) {
                handler.postDelayed({ hide(250) }, 400)
            }
        }
        // Results arrive through onLoadSuccess or onLoadError.
        presenter.loadItems(false)
    }

    // Subclasses may override this to decide from more than the setting.
    protected open fun shouldShowThumbnails() = settings.isThumbnailBarAtBottom

    // Keeps the immersion checkbox in step with immersionEnabled after each invalidateOptionsMenu.
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.menu_immersion_mode)?.let {
            it.isChecked = immersionEnabled
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_POSITION, position)
    }

    // Thumbnails are installed first, reading position for their initial selection; the pager
    // adapter comes last because setting it triggers the adapter change listener, which needs
    // items.
    override fun onLoadSuccess(items: List<T>) {
        LogUtils.logInfo(tag, "showItems: ")
        this@PhotoViewActivity.items = items
        if (thumbnailsEnabled) {
            thumbnailBar.adapter = ThumbnailsAdapter(this@PhotoViewActivity, items)
                    .apply {
                        setItemClickListener(object : ItemAdapter.BaseItemClickListener() {
                            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                                // Jumps without animation; onPageSelected then updates the
                                // thumbnail selection and scroll.
                                contentIndicator.setCurrentItem(position, false)
                            }
                        })
                    }
        }
        contentIndicator.adapter = createPagerAdapter(items)
        // Also set here, since the adapter change listener only sets it when an adapter is
        // attached.
        contentIndicator.currentItem = position
    }

    override fun onReady() {
    }

    override fun onLoadError(e: Throwable) {
        LogUtils.logError(tag, "showUnknownError", e)
        showToast(this, e.message ?: e.toString())
    }

    override fun onLoadStart() {
        LogUtils.logInfo(tag, "showNoItems: ")
        finish()
    }

    // Subclasses build the pages; its count is the range used for clamping position and for the
    // subtitle total.
    protected abstract fun createPagerAdapter(items: List<T>): PagerAdapter

    protected open fun onDetailsClick(position: Int, item:T) = Unit
    // Null means no details text; only used when showDetails is on.
    protected open fun getDetailsText(position: Int, item:T): CharSequence? = null

    // Controls the video badge on each thumbnail.
    protected open fun isVideo(item: T) : Boolean{
        return false
    }

    // Snap version of hide for startup in immersion mode: no animations, and the controls become
    // GONE directly.
    private fun hideBarsInstantly() {
        themeHelper.hideSystemBars(this)
        // Posted because ToolbarTranslateTask reads the toolbar height, which is 0 until the
        // toolbar has been laid out.
        toolbar.post(ToolbarTranslateTask(toolbar, this))
        fullscreen_content_controls.visibility = View.GONE
        if (showDetails) {
            tv_photo_view_details.alpha = 0f
        }
        if (thumbnailsEnabled) {
            beGone(thumbnailBar)
        }
        immersive = false
    }

    private val hideTask = Runnable {
        hide()
    }
    // Queued by hide and cancelled by showBars, so a quick hide then show does not leave the
    // system bars hidden.
    private val hideBarsTask = Runnable {
        themeHelper.hideSystemBars(this)
    }
    // Slides the toolbar and controls back to translation 0 and fades the details and thumbnails
    // back in, making each view visible as its animation starts.
    private val showBarsTask = Runnable {
        toolbar.animate().setDuration(150)
                .translationY(0f)
                .setInterpolator(DecelerateInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                        beVisible(toolbar)
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }
                })
        fullscreen_content_controls.animate()
                .translationY(0f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                        beVisible(fullscreen_content_controls)
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }
                }).start()
        if (showDetails) {
            tv_photo_view_details.animate()
                    .alpha(1f).start()
        }
        if (thumbnailsEnabled) {
            thumbnailBar.animate()
                    .alpha(1f)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {
                            beVisible(thumbnailBar)
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationRepeat(animation: Animator?) {
                        }
                    }).start()
        }
    }

    // Slides the toolbar up by its height plus the status bar height, so it clears the status bar
    // area too, slides the controls down by their own height, and fades the optional parts; each
    // view becomes GONE when its animation ends.
    private fun hide(duration: Long = 150) {
        toolbar.animate().setDuration(duration)
                .translationY((-toolbar.height - ImmersionBar.getStatusBarHeight(this)).toFloat())
                .setInterpolator(AccelerateInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        beGone(toolbar)
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }
                }).start()
        fullscreen_content_controls.animate()
                .setDuration(duration)
                .translationY(fullscreen_content_controls.height.toFloat())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        beGone(fullscreen_content_controls)
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }
                }).start()
        if (showDetails) {
            tv_photo_view_details.animate()
                    .alpha(0f).start()
        }
        if (thumbnailsEnabled) {
            thumbnailBar.animate()
                    .alpha(0f)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            beGone(thumbnailBar)
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationRepeat(animation: Animator?) {
                        }
                    }).start()
        }
        immersive = false
        // Cancelling the pending show before posting the hide means the last request wins.
        handler.removeCallbacks(showBarsTask)
        handler.postDelayed(hideBarsTask, 0)
    }

    // Moves a view to its hidden offset without animation and marks it GONE.
    private class ToolbarTranslateTask(private val view: View, private val activity: PhotoViewActivity<*, *, *>)
        : Runnable {
        override fun run() {
            view.translationY = (-view.height - ImmersionBar.getStatusBarHeight(activity)).toFloat()
            beGone(view)
        }
    }

    // Configures ImmersionBar with the themed colours, visible bars, full-screen layout and the
    // toolbar as title bar, then queues the slide-in.
    private fun showBars() {
        with(ImmersionBar.with(this)) {
            barColorInt(barColor, barColorDark, barAlpha)
            autoDarkModeEnable(true)
            hideBar(BarHide.FLAG_SHOW_BAR)
            fullScreen(true)
            titleBar(binding.toolbar)
            init()
        }
        immersive = true
        // Mirrors hide: a pending hide is dropped so it cannot follow this show.
        handler.removeCallbacks(hideBarsTask)
        handler.postDelayed(showBarsTask, 0)
    }

    // Horizontal manager whose smooth scroll centres the target thumbnail instead of only bringing
    // it into view.
    private class ThumbnailLayoutManager internal constructor(context: Context?, orientation: Int, reverseLayout: Boolean) :
            LinearLayoutManager(context, orientation, reverseLayout) {
        override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
            val smoothScroller = CenterSmoothScroller(recyclerView?.context)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }

        private class CenterSmoothScroller internal constructor(context: Context?) : LinearSmoothScroller(context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                // Milliseconds per pixel is 150 divided by densityDpi, e.g. at 480 dpi about 0.31
                // ms per pixel, so 1000 px takes about 312 ms.
                return MILLISECONDS_PER_INCH / displayMetrics!!.densityDpi
            }

            // Offset that puts the centre of the view on the centre of the box.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                // Example: box 0..1080 has centre 540, view 800..920 has centre 860, result -320,
                // which shifts the view left by 320 px onto the centre.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
            }

            companion object {
                const val MILLISECONDS_PER_INCH = 150f
            }
        }
    }

    // In immersion mode the view is split into thirds, e.g. width 900: dx below 300 goes back, dx
    // of 600 or more goes forward, and the middle toggles the bars; outside immersion mode every
    // tap toggles.
    override fun onItemDrag(view: View, dx: Float, dy: Float) {
        LogUtils.logInfo(tag, "onViewTap: " + view.javaClass.name + " (" + dx + ", " + dy + ")")
        if (immersionEnabled) {
            // view.width / 3 is integer division before the comparison with the float dx.
            if (dx < view.width / 3) {
                showPreviousPage()
                return
            } else if (dx >= view.width * 2 / 3) {
                showNextPage()
                return
            }
        }
        toggleBars()
    }

    private fun toggleBars() {
        if (immersive) {
            hide()
        } else {
            showBars()
        }
    }

    // At page 0 a toast is shown instead of moving.
    private fun showPreviousPage() {
        if (position - 1 >= 0) {
            contentIndicator.setCurrentItem(position - 1, false)
        } else {
            showToast(this, R.string.pp_photo_view_first_page)
        }
    }

    private fun showNextPage() {
        items?.let {
            // With 5 items the last index is 4, so from position 4 the check fails and the
            // last-page toast is shown; nothing happens while items is null.
            if (position + 1 <= it.size - 1) {
                contentIndicator.setCurrentItem(position + 1, false)
            } else {
                showToast(this, R.string.pp_photo_view_last_page)
            }
        }
    }

    // Colours the whole title with iconColor so it matches the themed toolbar icons.
    fun setToolbarTitle(title: CharSequence) {
        val spannedTitle = SpannableStringBuilder()
        spannedTitle.append(title)
        spannedTitle.setSpan(ForegroundColorSpan(iconColor), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = spannedTitle
        }
    }

    // A null subtitle clears the action bar subtitle; otherwise it is coloured like the title.
    open fun setSubtitle(subtitle: CharSequence?) {
        if (subtitle != null) {
            val spannedTitle = SpannableStringBuilder()
            spannedTitle.append(subtitle)
            spannedTitle.setSpan(ForegroundColorSpan(iconColor), 0, subtitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.subtitle = spannedTitle
            }
        } else {
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.subtitle = subtitle
            }
        }
    }

    // Hook for subclasses to fill the builder; buildOperationButtons calls it once, from
    // onPostCreate.
    open fun onBuildOperations(operation: OperationListBuilder) {

    }

    // Called for taps on visible buttons and for choices in the overflow popup.
    open fun onOperationSelected(operationItem: OperationItem) {

    }

    // Called on every page selection and after each adapter change.
    protected abstract fun onPageChanged(index: Int, item: T)

    // Used by the thumbnail adapter to bind and release each image.
    protected abstract fun loadImage(item: T, imageView: ImageView, options: ImageOptions?)
    protected abstract fun clearImage(imageView: ImageView, options: ImageOptions?)

    // Owns the ordered operation list; the more button, when inserted, and the popup sublist both
    // depend on its indices.
    private val operations = OperationListBuilder()
    // Starts true but is overwritten from shouldShowThumbnails in onPostCreate before loading
    // begins.
    private var thumbnailsEnabled = true
    private var showDetails = false

    // With more than 4 operations a more entry is inserted at index 3, so buttons show items 0 to
    // 3 and the popup shows the rest. Example: A..F becomes A,B,C,more,D,E,F, with A,B,C,more as
    // buttons and D,E,F in the popup; exactly 4 items gives four buttons and no more entry.
    private fun buildOperationButtons() {
        onBuildOperations(operations)
        val maxSize = 4
        if (operations.items.size > maxSize) {
            operations.items.add(3, OperationItem(R.id.operation_more,
                    R.string.pp_common_action_more, R.drawable.ic_more_vert_black_24dp))
        }
        val contentControls = findViewById<LinearLayout>(R.id.fullscreen_content_controls)
        val maxItemDps = 16f
        val maxItemPadding = DimensionUtils.dpToPx(maxItemDps)
        // Items from index 4 onward get no button and are reachable only through the more popup.
        operations.items.forEachIndexed { index, item ->
            if (index < maxSize) {
                // Each button sits in a weight-1 frame so the buttons share the row width equally.
                val frameLayout = FrameLayout(this)
                // The listener makes the frame clickable, so touches on the empty area around a
                // button stop at the frame.
                frameLayout.setOnClickListener(NoOpClickListener.get())
                frameLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                contentControls.addView(frameLayout)
                val imageButton = ImageButton(this)
                val imageButtonParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                imageButtonParams.gravity = Gravity.CENTER_HORIZONTAL
                imageButton.layoutParams = imageButtonParams
                // 16 dp horizontal padding widens the touch area around each icon.
                imageButton.setPaddingRelative(maxItemPadding, 0, maxItemPadding, 0)
                imageButton.setImageDrawable(themeHelper.getTintedDrawable(iconColor, item.iconRes))
                imageButton.setBackgroundColor(ContextCompat.getColor(this@PhotoViewActivity, android.R.color.transparent))
                imageButton.setOnClickListener(operationClickListener)
                imageButton.setOnLongClickListener(operationLongClickListener)
                // The tag carries the OperationItem so the shared click listeners know which
                // operation was pressed.
                imageButton.tag = item
                frameLayout.addView(imageButton)
            }
        }
    }

    // Builds a popup from the given operations using their ids, and maps the chosen menu id back
    // to its item.
    private fun showOperationMenu(anchor: View, operationItems: List<OperationItem>) {
        val moreButton = anchor
        val popupMenu = PopupMenu(this, moreButton)
        operationItems.forEach {
            popupMenu.menu.add(Menu.NONE, it.id, Menu.NONE, it.title)
        }
        popupMenu.setOnMenuItemClickListener {menuItem ->
            operationItems.find {
                it.id == menuItem.itemId
            }?.let {
                onOperationSelected(it)
                return@setOnMenuItemClickListener true
            }
            return@setOnMenuItemClickListener false
        }
        popupMenu.show()
    }

    private val operationClickListener = View.OnClickListener { view ->
        val item = view.tag as OperationItem
        if (item.id == R.id.operation_more) {
            // Index 4 starts right after the inserted more entry, matching the items that got no
            // button.
            showOperationMenu(view, operations.items.subList(4, operations.items.size))
        } else {
            onOperationSelected(item)
        }
    }

    // A long press shows the operation's title as a toast and consumes the event.
    private val operationLongClickListener = View.OnLongClickListener { view ->
        val item = view.tag as OperationItem
        showToast(this@PhotoViewActivity, item.title)
        return@OnLongClickListener true
    }

    // Shared stateless listener; get always returns the single NO_OP instance.
    private class NoOpClickListener private constructor() : View.OnClickListener {

        override fun onClick(view: View) {

        }

        companion object {
            val NO_OP = NoOpClickListener()
            fun get(): NoOpClickListener {
                return NO_OP
            }
        }
    }

    // Thumbnail list adapter that draws a stroked border behind the selected item and delegates
    // image loading to the activity.
    private class ThumbnailsAdapter<T>(private val activity: PhotoViewActivity<T, *, *>, items: List<T>) :
            ItemListAdapter<T>(activity, R.layout.recycler_item_thumbnail, items) {
        /**
         * Index of the bordered item, seeded from the activity's position and updated by
         * setSelectedPosition.
         */
        private var selectedIndex = -1
        /**
         * Rectangle sized like a thumbnail item with a stroke in the theme's selected colour; one
         * instance is reused for whichever item is selected.
         */
        private val selectedBackground: Drawable
        private val imageLoader: ImageOptions?

        init {
            selectedIndex = activity.position
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setSize(activity.resources.getDimensionPixelOffset(R.dimen.thumbnail_bar_item_width),
                    activity.resources.getDimensionPixelOffset(R.dimen.thumbnail_bar_item_height))
            drawable.setStroke(activity.resources.getDimensionPixelOffset(R.dimen.thumbnail_bar_item_stroke_width),
                    activity.themeHelper.selectedColor)
            selectedBackground = drawable
            imageLoader = imageOptions(activity)
        }

        /**
         * Releases the image through clearImage before the holder is reused for another item.
         */
        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            val imageView = holder.getView<ImageView>(R.id.iv_item_image)
            activity.clearImage(imageView, imageLoader)
        }

        /**
         * Selection is decided from selectedIndex at bind time, so a rebind after
         * notifyItemChanged shows the current selection.
         */
        override fun bindItem(holder: ViewHolder, item: T & Any, position: Int) {
            setItemSelected(holder, selectedIndex == position)
            val imageView = holder.getView<ImageView>(R.id.iv_item_image)
            activity.loadImage(item, imageView, imageLoader)
            holder.setVisible(R.id.iv_item_video, activity.isVideo(item))
        }

        private fun setItemSelected(viewHolder: ViewHolder, selected: Boolean) {
            viewHolder.itemView.background = if (selected) selectedBackground else null
        }

        /**
         * Attached holders are updated directly, and detached ones are marked changed; the rebind
         * happens in a later layout pass, after selectedIndex is updated at the end, so it shows
         * the new state.
         */
        fun setSelectedPosition(newIndex: Int) {
            val thumbnails = activity.thumbnailBar
            if (selectedIndex == -1) {
                val newHolder = thumbnails.findViewHolderForLayoutPosition(newIndex)
                if (newHolder != null) {
                    setItemSelected(newHolder as ViewHolder, true)
                } else {
                    notifyItemChanged(newIndex)
                }
            } else if (selectedIndex == newIndex) {
                val newHolder = thumbnails.findViewHolderForLayoutPosition(newIndex)
                if (newHolder != null) {
                    setItemSelected(newHolder as ViewHolder, true)
                } else {
                    notifyItemChanged(newIndex)
                }
            } else {
                // Clears the border on the previous selection before drawing it on the new one.
                val oldHolder = thumbnails.findViewHolderForLayoutPosition(selectedIndex)
                if (oldHolder != null) {
                    setItemSelected(oldHolder as ViewHolder, false)
                } else {
                    notifyItemChanged(selectedIndex)
                }
                val newHolder = thumbnails.findViewHolderForLayoutPosition(newIndex)
                if (newHolder != null) {
                    setItemSelected(newHolder as ViewHolder, true)
                } else {
                    notifyItemChanged(newIndex)
                }
            }
            if (selectedIndex != newIndex) {
                selectedIndex = newIndex
            }
        }
    }

    companion object {
        /**
         * Key used both in the launching intent and in saved state for the starting page.
         */
        const val EXTRA_POSITION = "extra.POSITION"
    }
}
