/*
 * Shows every License entry in a vertical list, one row per entry with its library, author and
 * description, and opens that entry's URL in another app when a row is tapped. The refresh control
 * of the shared list layout is switched off, because the list is fixed. A tapped position indexes
 * the same License.values() array that the adapter was built from, so each row and its URL stay
 * matched.
 */
package io.zalmedor.pipphotos.ui.licenses

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.core.ui.common.adapter.BaseRecyclerAdapter
import app.gallery.core.ui.common.adapter.RecyclerAdapterBase
import app.gallery.core.ui.common.adapter.holder.BaseViewHolder
import app.gallery.core.ui.licenses.License
import app.gallery.core.utils.findView
import app.gallery.core.utils.setTitle
import app.gallery.core.utils.showToast
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.base.BaseFragment

class LicensesFragment : BaseFragment() {
    /**
     * Stays null until onViewCreated finds the RecyclerView in the inflated layout.
     */
    private var licensesList: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
        = inflater.inflate(R.layout.fragment_list, container, false)

    override fun onResume() {
        super.onResume()
        // Set on every resume rather than once, so the title comes back whenever this fragment
        // returns to the foreground.
        setTitle(R.string.pp_licenses_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // disable swipe for refreshing
        findView(R.id.refreshIndicator)!!.isEnabled = false

        licensesList = findView(R.id.contentIndicator)!! as RecyclerView
        licensesList?.layoutManager = LinearLayoutManager(context)

        licensesList?.adapter = LicenseAdapter(context!!, License.values().asList()).apply {
            setOnItemClickListener(object : RecyclerAdapterBase.ItemClickListener {
                override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                    // Returning false leaves long presses unhandled.
                    return false
                }

                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    // If no installed app handles the ACTION_VIEW intent, startActivity throws,
                    // and the toast is shown instead.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(License.values()[position].url)
                        })
                    } catch (e: Exception) {
                        showToast(R.string.pp_error_open_url_no_apps)
                    }
                }
            })
        }
    }

    class LicenseAdapter(context: Context, items: List<License>)
        : BaseRecyclerAdapter<License>(context, R.layout.recycler_item_license, items) {
        /**
         * Writes the three text fields of one License into a recycled row; position is not used.
         */
        override fun bindItem(holder: BaseViewHolder, t: License, position: Int) {
            holder.setText(R.id.tv_license_library, t.library)
            holder.setText(R.id.tv_license_author, t.author)
            holder.setText(R.id.tv_license_desc, t.description)
        }

    }
}
