/*
 * Serves as the base for list screens. It inflates a layout holding an empty-state view, a
 * swipe-to-refresh wrapper and a RecyclerView, attaches a fast scroller with an accent-coloured
 * thumb and popup, and shows load states through the empty-state view. Subclasses supply the
 * adapter through setAdapter and drive refreshing and status through the LoadingView calls. Theme
 * colours come from styler and are applied again in configureViews. On pause, pending work goes to
 * the subclass's onCancelPending; on resume, the empty view's bottom padding follows the
 * translucent navigation bar setting.
 */
package io.zalmedor.pipphotos.ui.list2

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.gallery.core.data.PropertiesRepository
import app.gallery.core.ui.list.ListPresenter
import app.gallery.core.ui.list.LoadStatus
import app.gallery.core.ui.list.LoadingView
import app.gallery.core.utils.AttrUtils
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.base.BaseMVPFragment
import io.zalmedor.pipphotos.widget.EmptyLayout
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import android.graphics.drawable.GradientDrawable

abstract class ListFragment<V, P> : BaseMVPFragment<V, P>(), LoadingView where V : LoadingView, P : ListPresenter<V> {

    lateinit var emptyLayout: EmptyLayout
        private set
    lateinit var refreshIndicator: SwipeRefreshLayout
        private set
    private lateinit var contentIndicator: RecyclerView
    /**
     * Assigned from outside this class; onResume reads it, so it must be set before the fragment
     * resumes.
     */
    lateinit var propertiesRepository: PropertiesRepository

    /**
     * The bottom padding declared in the layout, captured in onCreateView so that onResume can
     * restore it when the translucent bar setting is off.
     */
    private var bottomPadding: Int = 0
    private var popupView: TextView? = null
    private var fastScrollHandle: GradientDrawable? = null

    /**
     * Run by the fast scroller on its popup TextView. Besides sizing and placing the popup, it
     * keeps a reference so that configureViews can recolour it later.
     */
    private val popupStyler = Consumer<TextView> {
        val res = it.resources
        it.minimumWidth = res.getDimensionPixelSize(R.dimen.afs_md2_popup_min_width)
        it.minimumHeight = res.getDimensionPixelSize(R.dimen.bubble_size)
        val lp = it.layoutParams as FrameLayout.LayoutParams
        lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        lp.marginEnd = res.getDimensionPixelOffset(R.dimen.afs_md2_popup_margin_end)
        it.layoutParams = lp
        it.elevation = res.getDimensionPixelOffset(R.dimen.afs_md2_popup_elevation).toFloat()
        it.ellipsize = TextUtils.TruncateAt.MIDDLE
        it.gravity = Gravity.CENTER
        it.includeFontPadding = false
        it.isSingleLine = true
        it.textSize = res.getInteger(R.integer.bubble_text_size).toFloat()
        popupView = it
    }

    /**
     * Reads the lateinit RecyclerView, so this and recyclerView may be used only after
     * onCreateView.
     */
    val adapter: RecyclerView.Adapter<*>?
        get() = contentIndicator.adapter

    val recyclerView: RecyclerView
        get() = contentIndicator

    open val isSwipeEnabled: Boolean
        get() = true

    override fun setRefreshing(refreshing: Boolean) {
        // When swipe is off, the spinner is never shown, which matches the wrapper being disabled
        // in onCreateView.
        if (isSwipeEnabled) {
            refreshIndicator.isRefreshing = refreshing
        }
    }

    override fun configureViews() {
        super.configureViews()
        styler.applyTo(refreshIndicator)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.fastscroll_bubble) as GradientDrawable
        drawable.setColor(styler.getAccentColor())
        // The popup exists only after the fast scroller has run popupStyler, so before then only
        // the thumb is recoloured.
        if (popupView != null) {
            popupView!!.background = drawable
            popupView!!.setTextColor(styler.getTextColor())
        }
        if (fastScrollHandle != null) {
            fastScrollHandle!!.setColor(styler.getAccentColor())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_list2, container, false)
        emptyLayout = view.findViewById(R.id.emptyLayout)
        refreshIndicator = view.findViewById(R.id.refreshIndicator)
        contentIndicator = view.findViewById(R.id.recycler_view)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.fastscroll_handle) as GradientDrawable
        drawable.setColor(styler.getAccentColor())
        val fastScroller = FastScrollerBuilder(contentIndicator)
        fastScroller.useMd2Style()
        fastScroller.setPopupStyle(popupStyler)
        fastScroller.setThumbDrawable(drawable)
        fastScroller.build()
        // Kept so that configureViews can change the thumb colour later without rebuilding the
        // scroller.
        fastScrollHandle = drawable
        bottomPadding = emptyLayout.paddingBottom
        refreshIndicator.isEnabled = isSwipeEnabled
        return view
    }

    override fun onPause() {
        super.onPause()
        onCancelPending()
    }

    override fun onResume() {
        super.onResume()
        if (propertiesRepository.isTranslucentNavBar) {
            // When isTranslucentNavBar is set, the bottom padding becomes the theme's action bar
            // height; otherwise the captured original padding is restored. This runs on every
            // resume, so a changed setting takes effect the next time the screen shows.
            val pad = AttrUtils.getDimensionAttr(context!!, android.R.attr.actionBarSize)
            emptyLayout.setPaddingRelative(emptyLayout.paddingStart, emptyLayout.paddingTop, emptyLayout.paddingEnd, pad)
        } else {
            emptyLayout.setPaddingRelative(emptyLayout.paddingStart, emptyLayout.paddingTop, emptyLayout.paddingEnd, bottomPadding)
        }
    }

    override fun setStatus(status: LoadStatus) {
        // status codes understood by EmptyLayout
        val code = when (status) {
            LoadStatus.LOADING -> 0
            LoadStatus.EMPTY -> 1
            LoadStatus.SUCCESS -> 2
            LoadStatus.NO_NETWORK -> 3
            LoadStatus.NOT_LOGIN -> 4
            LoadStatus.NO_PARENT -> 5
            LoadStatus.TIMEOUT -> 6
            LoadStatus.NO_STORAGE_PERMISSIONS -> 7
        }
        emptyLayout.setStatus(code)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        contentIndicator.adapter = adapter
    }

    /**
     * Called from onPause after the superclass step, on every pause.
     */
    abstract fun onCancelPending()
}
