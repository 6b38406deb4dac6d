/*
 * Collects a server, port, username and password for a WebDAV account and passes them as raw
 * strings to the presenter's login. The fragment also implements the view callbacks through which
 * the presenter reports progress and errors. onAttach injects the presenter via
 * WebDavOAuthComponent. onViewCreated binds the widgets, hides the encryption checkbox and the
 * display-name field, and prefills server, username and password from the arguments. The presenter
 * then calls showLoading, one of the error toasts, or finishWithSuccess, which closes the host
 * activity with RESULT_OK.
 */
package io.zalmedor.pipphotos.ui.webdavoauth

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import com.google.android.material.textfield.TextInputLayout
import app.photos.core.ui.webdavoauth.WebDavOAuthComponent
import app.photos.core.ui.webdavoauth.WebDavOAuthPresenter
import app.photos.core.ui.webdavoauth.WebDavOAuthView
import app.photos.core.util.setTitle
import app.photos.core.util.showToast
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.base.BaseMVPFragment

/**
 * The same object serves as the MVP fragment and as the WebDavOAuthView that the presenter calls
 * back into.
 */
class WebDavOAuthFragment : BaseMVPFragment<WebDavOAuthView, WebDavOAuthPresenter>(), WebDavOAuthView {

    /**
     * All widget fields are lateinit and set in onViewCreated, so a view callback that arrives
     * before then throws.
     */
    private lateinit var loading: ProgressBar
    private lateinit var serverInput: TextInputLayout
    private lateinit var portInput: TextInputLayout
    private lateinit var encryptionCheck: CheckBox
    private lateinit var usernameInput: TextInputLayout
    private lateinit var passwordInput: TextInputLayout
    private lateinit var displayAsInput: TextInputLayout
    private lateinit var oauthBtn: Button

    /**
     * oauthBtn must already be assigned here, so this relies on the presenter attaching after
     * onViewCreated.
     */
    override fun onPresenterAttached() {
        super.onPresenterAttached()
        buttonStyler.applyStyle(oauthBtn)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        WebDavOAuthComponent.builder()
                .module(module)
                .build()
                .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.pp_oauth_webdav_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_webdav_oauth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loading = view.findViewById<View>(R.id.login_progress) as ProgressBar
        serverInput = view.findViewById<View>(R.id.text_input_oauth_server) as TextInputLayout
        portInput = view.findViewById<View>(R.id.text_input_oauth_port) as TextInputLayout
        encryptionCheck = view.findViewById<View>(R.id.cb_oauth_encryption) as CheckBox
        usernameInput = view.findViewById<View>(R.id.text_input_oauth_username) as TextInputLayout
        passwordInput = view.findViewById<View>(R.id.text_input_oauth_password) as TextInputLayout
        displayAsInput = view.findViewById<View>(R.id.text_input_oauth_display_as) as TextInputLayout
        oauthBtn = view.findViewById<View>(R.id.btn_oauth) as Button

        // The encryption checkbox is both hidden and disabled, and its state is never passed to
        // login.
        serverInput.isEnabled = true
        encryptionCheck.visibility = View.GONE
        encryptionCheck.isEnabled = false
        displayAsInput.visibility = View.GONE

        // The keys must match those used by the code that builds the arguments. A missing key
        // gives null, which setText shows as an empty field.
        val serverName = arguments?.getString("extra.SERVER_NAEM")
        val username = arguments?.getString("extra.USERNAME")
        val password = arguments?.getString("extra.PASSWORD")

        serverInput.editText!!.setText(serverName)
        usernameInput.editText!!.setText(username)
        passwordInput.editText!!.setText(password)

        // Values are read at click time, with no checks here; the port is passed as text just as
        // typed.
        oauthBtn.setOnClickListener { presenter.login(getInputText(serverInput),
                getInputText(portInput), getInputText(usernameInput), getInputText(passwordInput)) }
    }

    /**
     * Disabling the button during loading blocks repeated login calls until the presenter ends the
     * loading state.
     */
    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            loading.visibility = View.VISIBLE
            oauthBtn.isEnabled = false
        } else {
            loading.visibility = View.GONE
            oauthBtn.isEnabled = true
        }
    }

    /**
     * If the fragment is no longer attached, activity is null and nothing happens.
     */
    override fun finishWithSuccess() {
        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun showServerError() {
        showToast(R.string.pp_oauth_server_error)
    }

    override fun showAccountExistsError() {
        showToast(R.string.pp_oauth_account_exists_error)
    }

    override fun showPortError() {
        showToast(R.string.pp_oauth_port_error)
    }

    override fun showUsernameError() {
        showToast(R.string.pp_oauth_username_error)
    }

    override fun showPasswordError() {
        showToast(getString(R.string.pp_oauth_password_error))
    }

    /**
     * The !! assumes every TextInputLayout in fragment_webdav_oauth wraps an EditText.
     */
    private fun getInputText(inputLayout: TextInputLayout): String {
        return inputLayout.editText!!.text.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
