/*
 * Runs Baidu's OAuth code flow in a web view. restart builds the authorize URL with the client id
 * from resources and loads it. Every page the web view starts or is asked to open passes through
 * handleRedirect, which catches the login_success page, hands its code once to
 * TaldaRenViewModel.fetchUser and blocks the page. The view model answers through getOauthResult:
 * success finishes the activity with RESULT_OK, an existing account gets a toast and a restart,
 * and anything else restarts. Its error messages show as toasts, and the web view's history is
 * kept across recreation through the fragment state.
 */
package app.taldaren

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.activity2.FragmentExtensionsKt
import app.activity2.ViewModelsKt
import app.base.BaseFragment
import app.ui.binding.TaldaRenFragmentBinding
import io.zalmedor.pipphotos.R

/**
 * Baidu sign-in: Baidu's OAuth page runs in a web view; the authorization code it hands back is
 * given to TaldaRenViewModel, which adds the account. RESULT_OK tells the caller an account was
 * added.
 */
class TaldaRenFragment : BaseFragment() {

    /**
     * Nulled in onDestroyView. restart, onBackPressed and onSaveInstanceState use safe calls, so
     * they do nothing once the view is gone.
     */
    private var binding: TaldaRenFragmentBinding? = null
    private lateinit var viewModel: TaldaRenViewModel
    // The code is handed over once, even if the redirect is seen by several web view callbacks.
    private var codeSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentExtensionsKt.setTitle(this, R.string.pp_oauth_baidu_title)
        // Scoped to the activity, so the view model and its pending result outlive recreation of
        // this fragment's view.
        viewModel = ViewModelsKt.obtainViewModel(requireActivity(), TaldaRenViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TaldaRenFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = binding!!.webView
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return handleRedirect(request.url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Also sees pages that never reach shouldOverrideUrlLoading, such as those opened
                // with loadUrl. The result is ignored here, so the page may still load; codeSent
                // stops a second fetchUser.
                handleRedirect(Uri.parse(url))
            }
        }

        viewModel.getOauthResult().observe(viewLifecycleOwner) { result ->
            when (result) {
                OAuthResult.OAUTH_SUCCESS -> activity?.run {
                    // Result and finish go to the host activity; nothing happens if the fragment
                    // is detached.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                OAuthResult.ACCOUNT_EXISTS -> {
                    FragmentExtensionsKt.showToast(this, R.string.pp_oauth_account_exists_error, Toast.LENGTH_SHORT)
                    // Restarting clears codeSent and reloads the login page so another account can
                    // be chosen.
                    restart()
                }
                else -> restart()
            }
        }
        viewModel.getErrorMessage().observe(viewLifecycleOwner) { message ->
            FragmentExtensionsKt.showToast(this, message, Toast.LENGTH_SHORT)
        }

        // After recreation, the web view's saved history is restored instead of opening the login
        // page again.
        if (savedInstanceState == null) {
            restart()
        } else {
            webView.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.webView?.saveState(outState)
    }

    /**
     * Back walks the web view's history first; the fragment's default handling runs only at its
     * start.
     */
    override fun onBackPressed(): Boolean {
        val webView = binding?.webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Opens Baidu's authorization page, asking for the user's basic info and Pan access.
     */
    private fun restart() {
        val clientId = getString(R.string.pp_baidu_oauth_client_id)
        // An empty client id stops here with a long toast and leaves the web view as it is.
        if (clientId.isEmpty()) {
            FragmentExtensionsKt.showToast(this, R.string.pp_oauth_baidu_not_configured, Toast.LENGTH_LONG)
            return
        }
        // Reset so the code of this new attempt can be sent.
        codeSent = false
        // System property baidu.url points the authorisation page at a local stand-in.
        val url = Uri.parse(AUTHORIZE_URL.replace("https://openapi.baidu.com", System.getProperty("baidu.url", "https://openapi.baidu.com"))).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("scope", "basic,netdisk")
                .appendQueryParameter("display", "mobile")
                .build()
        // appendQueryParameter encodes each value, so the scope goes out as basic%2Cnetdisk.
        binding?.webView?.loadUrl(url.toString())
    }

    /**
     * Returns true when the url is the redirect that ends the authorization, so the web view does
     * not load it.
     */
    private fun handleRedirect(uri: Uri): Boolean {
        // Prefix match, so the page counts with any query. "...login_success?code=abc" sends
        // "abc", and "...login_success?error=access_denied" shows that text. Both return true.
        if (!uri.toString().startsWith(REDIRECT_PAGE)) {
            return false
        }
        val code = uri.getQueryParameter("code")
        if (!code.isNullOrEmpty()) {
            if (!codeSent) {
                codeSent = true
                viewModel.fetchUser(code)
            }
        } else {
            val error = uri.getQueryParameter("error_description") ?: uri.getQueryParameter("error")
            // With neither a code nor an error, nothing is shown but the page is still blocked.
            if (error != null) {
                FragmentExtensionsKt.showToast(this, error, Toast.LENGTH_SHORT)
            }
        }
        return true
    }

    companion object {
        /**
         * restart swaps the host part of this URL for the baidu.url system property when one is
         * set.
         */
        private const val AUTHORIZE_URL = "https://openapi.baidu.com/oauth/2.0/authorize"
        // Out-of-band redirect: Baidu shows its login_success page carrying the code.
        private const val REDIRECT_URI = "oob"
        private const val REDIRECT_PAGE = "https://openapi.baidu.com/oauth/2.0/login_success"
    }
}
