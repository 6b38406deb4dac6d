/*
 * Base ViewPager adapter in which every page inflates the same layout and a subclass fills it from
 * the item at that position through bindView. The page object is the inflated view itself, so
 * isViewFromObject compares the view with that object and destroyItem casts it back to a View.
 */
package ui.pagers

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter

abstract class LayoutPagerAdapter<T>(
    protected val context: Context,
    @LayoutRes private val layoutResId: Int,
    private val items: List<T>
) : PagerAdapter() {

    override fun getCount(): Int = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with a null parent, so the root layout params are not applied before the view
        // is added to the container.
        val itemView = LayoutInflater.from(context).inflate(layoutResId, null)
        container.addView(itemView)
        // A fresh ViewHolder is created for each instantiated page.
        bindView(ViewHolder(itemView), items[position], position)
        return itemView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    abstract fun bindView(holder: ViewHolder, item: T, position: Int)

    // Caches child views looked up by id
    class ViewHolder(val convertView: View) {

        private val views = SparseArray<View>()

        // The first call for an id searches convertView and caches the result; later calls return
        // the cached view. An id that finds nothing is searched again on each call.
        fun <T : View> findView(id: Int): T {
            var view: View? = views[id]
            if (view == null) {
                view = convertView.findViewById(id)
                views.put(id, view)
            }
            return view as T
        }
    }
}
