/*
 * Shows the parser screen with a dismissible HTML disclaimer and an options menu for adding a rule
 * or turning the parser off. Dagger fills propertiesRepository in onAttach, before any view or
 * menu callback reads it. The repository both decides whether the disclaimer appears and stores
 * its dismissal, so once closed it stays hidden on later view creation. Confirming the close
 * dialog disables the parser and then notifies the hosting activity through OnCloseListener, if
 * the activity implements it.
 */
package io.zalmedor.pipphotos.ui.parser

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.shared.core.data.PropertiesRepository
import app.shared.core.extensions.openBrowser
import app.shared.core.extensions.setGone
import app.shared.core.extensions.setNegativeButton
import app.shared.core.extensions.setVisible
import app.shared.core.ui.parser.DaggerParserWithDisclaimerComponent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.base.BaseFragment
import javax.inject.Inject

class ParserWithDisclaimerFragment : BaseFragment() {

    @Inject
    lateinit var propertiesRepository: PropertiesRepository

    private var listener: OnCloseListener? = null

    /**
     * Injects dependencies and captures the host as a close listener; when the context does not
     * implement OnCloseListener, listener stays null and closing only disables the parser.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        DaggerParserWithDisclaimerComponent.builder()
                .appComponent(appComponent())
                .build()
                .inject(this)
        if (context is OnCloseListener) {
            this.listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_parser_with_disclaimer, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_parser_with_disclaimer, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference to the activity so a detached fragment cannot call back into it.
        this.listener = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_parser_add_rule -> showAddRuleDialog()
            R.id.menu_parser_close -> showCloseDialog()
        }
        // The menu actions only open dialogs, so the base handling still runs and its result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvDisclaimer: TextView = view.findViewById(R.id.tv_parser_disclaimer)
        val ivClose: ImageView = view.findViewById(R.id.iv_parser_close_disclaimer)

        val showDisclaimer = propertiesRepository.isParserDisclaimerVisible()
        // Needed so links inside the HTML disclaimer respond to taps instead of being plain styled
        // text.
        tvDisclaimer.movementMethod = LinkMovementMethod.getInstance()
        tvDisclaimer.text = HtmlCompat.fromHtml(getString(R.string.pp_parser_disclaimer), HtmlCompat.FROM_HTML_MODE_COMPACT)
        tvDisclaimer.setVisible(showDisclaimer)
        ivClose.setVisible(showDisclaimer)

        ivClose.setOnClickListener {
            // Persisting false first means the disclaimer stays hidden the next time this view is
            // created, not just for the current one.
            propertiesRepository.setParserDisclaimerVisible(false)
            tvDisclaimer.setGone()
            ivClose.setGone()
        }
    }


    /**
     * Builds a dialog whose message is a TextView rather than setMessage, so the HTML links in it
     * can be made clickable; the positive button opens a browser through the activity, if one is
     * still attached.
     */
    fun showAddRuleDialog() {
        val msgView = TextView(requireContext()).apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = HtmlCompat.fromHtml(getString(R.string.pp_parser_add_rule_message), HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
        val dialog = MaterialAlertDialogBuilder(requireActivity()).apply {
            setTitle(R.string.pp_parser_add_rule_title)
            setView(msgView)
            setPositiveButton(R.string.pp_parser_add_rule_positive) { _, _ ->
                activity?.openBrowser()
            }
            setNegativeButton(R.string.pp_common_negative)
        }.create()
        // Button colours are applied after show() because AlertDialog only creates its buttons
        // when the dialog is shown, so getButton would not return them earlier.
        dialog.show()
        val color = PhotosApp.getInstance().theme().primaryColor()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color)
    }

    fun showCloseDialog() {
        val dialog = MaterialAlertDialogBuilder(requireActivity()).apply {
            setTitle(R.string.pp_parser_close_title)
            setMessage(R.string.pp_parser_close_message)
            setPositiveButton(R.string.pp_common_positive) { _, _ ->
                propertiesRepository.setParserEnabled(false)
                listener?.onDisclaimerClosed()
            }
            setNegativeButton(R.string.pp_common_negative)
        }.create()
        dialog.show()
        val color = PhotosApp.getInstance().theme().primaryColor()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color)
    }

    /**
     * Implemented by the host activity to learn that the user confirmed turning the parser off.
     */
    interface OnCloseListener {
        fun onDisclaimerClosed()
    }
}
