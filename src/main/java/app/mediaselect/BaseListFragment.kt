/*
 * Base fragment for list screens. It inflates a shared layout that holds a status overlay, a
 * pull-to-refresh wrapper and a RecyclerView, adds a themed fast-scroll thumb and popup to the
 * list, and maps page states onto the overlay. onCreateView must run before any other member
 * touches the lateinit views. After that, onResume sets the overlay's bottom padding and onResumed
 * reapplies theme colors to the refresh indicator, the thumb and the popup. Subclasses supply
 * pauseLoading, which runs on every pause.
 */
package app.mediaselect

import android.graphics.drawable.GradientDrawable
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.PropertiesRepository
import app.activity2.dimensionFromAttribute
import app.base.BaseMvpFragment
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.widget.EmptyLayout
import me.zhanghai.android.fastscroll.FastScrollerBuilder

open abstract class BaseListFragment<V : StatefulView, P : PresenterView<V>> : BaseMvpFragment<V, P>(),
        StatefulView {

    /**
     * These three views are assigned in onCreateView, and reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var emptyLayout: EmptyLayout
    lateinit var refreshIndicator: SwipeRefreshLayout
    lateinit var contentIndicator: RecyclerView
    val recyclerView: RecyclerView
        get() = contentIndicator
    /**
     * Read in onResume, so it must be assigned before the fragment first resumes.
     */
    lateinit var propertiesRepository: PropertiesRepository

    /**
     * The overlay's bottom padding as inflated; onResume restores it when the bottom app bar is
     * off.
     */
    var emptyLayoutBottomPadding: Int = 0

    /**
     * The popup TextView that popupInitializer receives from the fast scroller; it is null until
     * the scroller has styled it, and onResumed then skips recoloring it.
     */
    private var popupView: TextView? = null
    /**
     * The thumb drawable built in onCreateView, kept so onResumed can recolor the same instance.
     */
    private var bubbleDrawable: GradientDrawable? = null

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        contentIndicator.adapter = adapter
    }

    /**
     * Aliases getAdapter/setAdapter as a property; the JvmName annotations keep its accessors from
     * clashing on the JVM with those explicit methods of the same signatures.
     */
    var adapter: RecyclerView.Adapter<*>?
        @JvmName("getListAdapter") get() = getAdapter()
        @JvmName("setListAdapter") set(value) = setAdapter(value)

    open fun isRefreshEnabled() = true

    /**
     * Does nothing when refresh is disabled, so the spinner can't be shown by a presenter either.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (isRefreshEnabled()) {
            refreshIndicator.isRefreshing = refreshing
        }
    }

    /**
     * Translates each page state into the integer status that EmptyLayout.setStatus takes.
     */
    override fun showState(status: PageState) {
        when (status) {
            PageState.EMPTY -> emptyLayout.setStatus(1)
            PageState.LOADING -> emptyLayout.setStatus(0)
            PageState.NO_NETWORK -> emptyLayout.setStatus(3)
            PageState.TIMEOUT-> emptyLayout.setStatus(6)
            PageState.NOT_LOGIN -> emptyLayout.setStatus(4)
            PageState.SUCCESS -> emptyLayout.setStatus(2)
            PageState.NO_PARENT -> emptyLayout.setStatus(5)
            PageState.NO_STORAGE_PERMISSIONS -> emptyLayout.setStatus(7)
        }
    }

    abstract fun pauseLoading()

    @CallSuper
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_list2, container, false)
        emptyLayout = view.findViewById(R.id.emptyLayout)
        refreshIndicator = view.findViewById(R.id.refreshIndicator)
        contentIndicator = view.findViewById(R.id.recycler_view)

        // The cast needs the resource to inflate as a GradientDrawable, else a ClassCastException
        // is thrown here.
        val bubbleDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.fastscroll_handle) as GradientDrawable
        bubbleDrawable.setColor(themeHelper.primaryColor)
        FastScrollerBuilder(contentIndicator)
                .useMd2Style()
                .setPopupStyle(popupInitializer)
                .setThumbDrawable(bubbleDrawable)
                .build()

        this.bubbleDrawable = bubbleDrawable

        // Captured right after inflation, before onResume changes it, so it holds the layout's own
        // value.
        this.emptyLayoutBottomPadding = emptyLayout.paddingBottom

        // Together with the guard in setRefreshing, this turns off both the swipe gesture and
        // programmatic refreshing.
        refreshIndicator.setEnabled(isRefreshEnabled())
        return view
    }

    override fun onPause() {
        super.onPause()
        pauseLoading()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // With a bottom app bar the overlay is padded by the action bar height; otherwise the
        // saved padding is put back, which undoes an earlier switch.
        if (propertiesRepository.isUseBottomAppBar) {
            val context = requireContext()
            val actionBarSize: Int = dimensionFromAttribute(context, android.R.attr.actionBarSize)
            emptyLayout.setPaddingRelative(
                    emptyLayout.paddingStart,
                    emptyLayout.paddingTop,
                    emptyLayout.paddingEnd,
                    actionBarSize
            )
        } else {
            emptyLayout.setPaddingRelative(
                    emptyLayout.paddingStart,
                    emptyLayout.paddingTop,
                    emptyLayout.paddingEnd,
                    emptyLayoutBottomPadding
            )
        }
    }

    override fun onResumed() {
        super.onResumed()
        themeHelper.applyRefreshColors(refreshIndicator)
        val context = requireContext()
        // A new bubble drawable is loaded and tinted on each call and becomes the popup's
        // background.
        val bubbleDrawable = ContextCompat.getDrawable(context, R.drawable.fastscroll_bubble) as GradientDrawable
        bubbleDrawable.setColor(themeHelper.primaryColor)
        popupView?.run {
            setBackground(bubbleDrawable)
            setTextColor(themeHelper.contrastTextColor)
        }
        this.bubbleDrawable?.setColor(themeHelper.primaryColor)
    }

    fun getAdapter(): RecyclerView.Adapter<*>? {
        return contentIndicator.adapter
    }

    /**
     * Passed to FastScrollerBuilder.setPopupStyle, which hands it the popup TextView to style.
     */
    private val popupInitializer = Consumer<TextView> { popupTextView ->
        val resources: Resources = popupTextView.resources
        popupTextView.minimumWidth = resources.getDimensionPixelSize(R.dimen.afs_md2_popup_min_width)
        popupTextView.minimumHeight = resources.getDimensionPixelSize(R.dimen.bubble_size)
        // The cast requires the popup's parent to be a FrameLayout; reassigning the params applies
        // the changed gravity and margin.
        with(popupTextView.layoutParams as FrameLayout.LayoutParams) {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            marginEnd = resources.getDimensionPixelOffset(R.dimen.afs_md2_popup_margin_end)
            popupTextView.layoutParams = this
        }
        with(popupTextView) {
            elevation = resources.getDimensionPixelOffset(R.dimen.afs_md2_popup_elevation).toFloat()
            ellipsize = TextUtils.TruncateAt.MIDDLE
            gravity = Gravity.CENTER
            includeFontPadding = false
            isSingleLine = true
            // The integer resource is used as the size in sp, as TextView's textSize setter treats
            // it.
            textSize = resources.getInteger(R.integer.bubble_text_size).toFloat()
        }
        // Kept so onResumed can recolor the popup after theme changes.
        popupView = popupTextView
    }
}
