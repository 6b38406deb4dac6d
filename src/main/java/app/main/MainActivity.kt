/*
 * Hosts the navigation drawer and swaps the content area between startup pages that the presenter
 * supplies, acting as the StartupView side of an MVP pair. The presenter pushes the page list and
 * the chosen page through showStartupPages and showSelectedPage. The drawer menu is rebuilt from
 * those pages, and each pick sends its item id back through selectStartupPage. Content fragments
 * stay in the fragment manager under each page's tag and are hidden or shown rather than replaced.
 * Returning from an add-account flow or from settings can set startupPageForced, which onResume
 * passes to loadStartupPages once and then clears.
 */
package app.main

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelLazy
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.gyf.immersionbar.ImmersionBar
import com.microsoft.graph.concurrency.ICallback
import com.microsoft.graph.core.ClientException
import app.account.CloudAccount
import app.account.StartupPage
import app.account.StorageType
import app.activity2.ViewModelFactoryProvider
import app.activity2.ViewModelStoreProvider
import app.activity2.requestStoragePermissions
import app.activity2.hasStoragePermissions
import app.activity2.showToast
import app.activity2.negativeButton
import app.base.BaseFragment
import app.base.MvpActivity
import app.taldaren.TaldaRenFragment
import app.cloud.auth.CloudAuthenticator
import app.cloud.explorer.WebDavExplorerFragment
import app.gallery.parser.ParserDisclaimerFragment
import app.mediaselect.ChoiceModeListener
import app.mediaselect.SelectionMode
import app.media.viewmodel.MediaFilesViewModel
import app.model.ContentAction
import app.model.ContentViewLogger
import app.theme.DimensionUtils
import app.theme.LogUtils
import h.b.d.c0.auth.AccountManager
import app.ui.pagers.ProgressDialogFragment
import app.webdav.oauth.WebDavOAuthFragment
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.FragmentActivity
import io.zalmedor.pipphotos.ui.settings.SettingsActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : MvpActivity<StartupView, StartupPresenter>(), NavigationView.OnNavigationItemSelectedListener,
    StartupView, WebDavExplorerFragment.AccountDeleteListener, ChoiceModeListener,
    ParserDisclaimerFragment.Listener {

    // The view model is scoped to this activity's store through the two providers and is only
    // created on first access, which happens in onActivityResult.
    private val viewModelDelegate = ViewModelLazy(MediaFilesViewModel::class, ViewModelStoreProvider(this),
        ViewModelFactoryProvider(this))
    private val viewModel: MediaFilesViewModel by viewModelDelegate

    private lateinit var navHeaderLayout: View
    // Set by the injection at the start of onCreate, so it is usable from then on, including in
    // drawer selections.
    @Inject
    lateinit var answers: ContentViewLogger

    // Set by onActivityResult and consumed by the next onResume, so a forced reload happens once
    // per trigger rather than on every resume.
    private var startupPageForced = false
    // Kept so setupToolbar can detach the previous toggle before attaching a new one when the
    // toolbar is switched.
    private var drawerToggle: ActionBarDrawerToggle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs right after super.onCreate and before any view work, so injected fields
        // are ready by the time the layout and listeners exist.
        StartupComponent.builder()
            .setParentComponent(appComponent)
            .build()
            .injectMembers(this)
        setContentView(R.layout.activity_main)
        nav_view.setNavigationItemSelectedListener(this)
        nav_view.itemMaxLines = 2
        navHeaderLayout = nav_view.getHeaderView(0)
        // The header's top padding becomes at least the status bar height, so header content is
        // not drawn under the status bar; for example, a top padding of 8px with a 24px status bar
        // becomes 24px.
        navHeaderLayout.setPaddingRelative(
            navHeaderLayout.paddingStart,
            Math.max(navHeaderLayout.paddingTop, ImmersionBar.getStatusBarHeight(this)),
            navHeaderLayout.paddingEnd,
            navHeaderLayout.paddingBottom)
        setupToolbar(settings.isUseBottomAppBar)
        if (savedInstanceState != null) {
            // Restores the page that was selected before the activity was recreated, saved under
            // the same key in onSaveInstanceState.
            presenter.startupPage = savedInstanceState.getParcelable(EXTRA_STARTUP_PAGE)
        }
        // While isPrivacyPolicy is still true, the policy dialog comes first and its accept button
        // requests the storage permissions; otherwise they are requested straight away.
        if (settings.isPrivacyPolicy) {
            showPrivacyPolicy()
        } else {
            requestStoragePermissions()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_STARTUP_PAGE, presenter.startupPage)
    }

    override fun onResume() {
        // The flag is read before being reset, so only the first resume after an add-account or
        // settings result forces the reload.
        presenter.loadStartupPages(startupPageForced)
        startupPageForced = false
        super.onResume()
    }

    override fun onBackPressed() {
        val drawer = drawer_layout as DrawerLayout
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        } else {
            // find short-circuits, so fragments are asked in order until one BaseFragment returns
            // true from onBackPressed, and later fragments are not asked; if none handles it, the
            // default back behaviour runs.
            supportFragmentManager.fragments.find { fragment ->
                fragment is BaseFragment && fragment.onBackPressed()
            } ?: super.onBackPressed()
        }
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    // <editor-fold desc="onRequestPermissionsResult">
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        LogUtils.logInfo(logTag, "onRequestPermissionsResult: ")
        // A denied storage request only produces a toast here; other request codes go straight to
        // the superclass.
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSIONS) {
            if (!hasStoragePermissions()) {
                showToast(R.string.pp_empty_layout_text_read_local_photos_failed)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    // </editor-fold>

    // <editor-fold desc="StartupView">
    override fun showUnknownError(e: Throwable) {
        LogUtils.logError(logTag, "showUnknownError", e)
        // Falls back to toString() because a Throwable's message may be null.
        showToast(e.message ?: e.toString())
    }

    override fun showEmpty() {
        showToast(R.string.pp_main_account_not_found_error)
    }

    override fun showProgress(pullToRefresh: Boolean) {
        // One tag is used for the deleting dialog, so any earlier copy is removed before a new one
        // is shown and no duplicate remains.
        val tag = "main.tag.DELETING"
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        val tx = supportFragmentManager.beginTransaction()
        if (fragment != null) {
            tx.remove(fragment)
        }
        // The removal and the new dialog share one transaction, because
        // DialogFragment.show(transaction, tag) adds and commits it; when no dialog is wanted, the
        // removal is committed alone.
        if (pullToRefresh) {
            ProgressDialogFragment.newInstance(null, getString(R.string.pp_main_deleting_account_msg))
                .show(tx, tag)
        } else {
            tx.commit()
        }
    }

    override fun showStartupPages(startupPages: MutableList<StartupPage>) {
        LogUtils.logInfo(logTag, "showStartupPages: ")
        // Both submenus are cleared before being refilled, so calling this again replaces the
        // entries instead of appending duplicates.
        val localMenu = nav_view.menu.findItem(R.id.nav_local_albums).subMenu
        localMenu.clear()
        val cloudMenu = nav_view.menu.findItem(R.id.nav_cloud_albums).subMenu
        cloudMenu.clear()
        // Each page's pageId becomes its menu item id, which is what onNavigationItemSelected
        // later passes to selectStartupPage.
        for (startupPage in startupPages) {
            (if (startupPage.category == StorageType.LOCAL)
                localMenu.add(1, startupPage.pageId, Menu.NONE, startupPage.displayName)
            else
                cloudMenu.add(1, startupPage.pageId, Menu.NONE, startupPage.displayName))
                .setCheckable(true)
                .setIcon(startupPage.icon)
        }
        // This entry uses nav_add_cloud_albums as its id, so selecting it opens the add-account
        // dialog instead of reaching the presenter.
        if (settings.isCloudVisible) {
            cloudMenu.add(1, R.id.nav_add_cloud_albums, Menu.NONE, R.string.pp_main_add_cloud_albums)
                .setIcon(R.drawable.ic_add_black_24dp)
        }
    }

    override fun showSelectedPage(startupPage: StartupPage) {
        LogUtils.logInfo(logTag, "showStartupPage: " + startupPage.tag)
        // The drawer check mark is moved to match the page even when the page's fragment is
        // already visible.
        nav_view.setCheckedItem(startupPage.pageId)
        showFragment(startupPage)
    }

    private fun removeFragment(startupPage: StartupPage) {
        LogUtils.logInfo(logTag, "removeFragment: " + startupPage.tag)
        val fragment = supportFragmentManager.findFragmentByTag(startupPage.tag)
        if (fragment != null) {
            val tx = supportFragmentManager.beginTransaction()
            tx.remove(fragment)
            tx.commit()
        }
    }

    override fun removeStartupPage(startupPage: StartupPage) {
        removeFragment(startupPage)
    }

    private fun showFragment(startupPage: StartupPage) {
        var fragment = supportFragmentManager.findFragmentByTag(startupPage.tag)
        LogUtils.logInfo(logTag, "showFragment: tag " + startupPage.tag + ", hidden " + fragment?.isHidden)
        // The page tag is the only key linking a StartupPage to its fragment, so a second page
        // with the same tag would reuse the first one's fragment.
        if (fragment != null && !fragment.isHidden) {
            // already visible, do nothing
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            // Every fragment is hidden, the target included, but a later show or add in the same
            // transaction wins because operations run in order.
            hideFragments(transaction)
            if (fragment == null) {
                // A new fragment is built from the page's class name through the fragment factory
                // and receives the page's args before it is added.
                fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, startupPage.className)
                fragment.arguments = startupPage.args
                transaction.add(R.id.contentFrame, fragment, startupPage.tag)
            } else {
                transaction.show(fragment)
            }
            transaction.commit()
        }
    }
    // </editor-fold>

    private fun hideFragments(transaction: FragmentTransaction) {
        for (fragment in supportFragmentManager.fragments) {
            LogUtils.logInfo(logTag, "hideFragments: tag ${fragment.tag}")
            transaction.hide(fragment)
        }
    }

    override fun onChoiceModeChanged(choiceMode: SelectionMode) {
        // Any selection mode other than NONE locks the drawer closed, so the drawer cannot be
        // swiped open while items are being selected.
        drawer_layout.setDrawerLockMode(when (choiceMode) {
            SelectionMode.NONE -> {
                DrawerLayout.LOCK_MODE_UNDEFINED
            }
            else -> {
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            }
        })
    }

    override fun onAccountDelete(account: CloudAccount) {
        LogUtils.logInfo(logTag, "onDelete: $account")
        // Deletion needs confirmation; only the positive button passes the account to
        // presenter.handleAccount.
        val alertDialog = MaterialAlertDialogBuilder(this)
            .setTitle(R.string.pp_main_delete_account_title)
            .setMessage(getString(R.string.pp_main_delete_account_msg, account.username))
            .setPositiveButton(R.string.pp_common_positive) { _, _ ->
                presenter.handleAccount(account)
            }
        alertDialog.negativeButton(R.string.pp_common_negative)
        val dialog = alertDialog.create()
        dialog.show()
        // Button colours are set after show(), because an AlertDialog's buttons are only available
        // once the dialog has been created and shown.
        val stateList = PhotosApp.getInstance().themeHelper.tintStateList
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(stateList)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(stateList)
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(stateList)
    }

    private fun showAddAccountDialog() {
        val accounts = arrayListOf(
            getString(R.string.pp_server_baidu_title),
            getString(R.string.pp_server_webdav_title),
            getString(R.string.pp_server_onedrive_title))
        // Item positions decide the action below. The parser entry exists only when isDisclaimer
        // is set and falls into the else branch: with four items, picking the fourth gives which =
        // 3 and shows the in-development toast.
        if (settings.isDisclaimer) {
            accounts.add(getString(R.string.pp_parser_title))
        }
        val alertDialog = MaterialAlertDialogBuilder(this)
            .setTitle(R.string.pp_server_add_title)
            .setItems(accounts.toTypedArray()) { _, which ->
                when (which) {
                    0 -> {
                        // Results come back in onActivityResult under REQUEST_CODE_NEW_ACCOUNT,
                        // where RESULT_OK sets startupPageForced.
                        startActivityForResult(FragmentActivity.createIntent(this, TaldaRenFragment::class.java),
                            REQUEST_CODE_NEW_ACCOUNT)
                    }
                    1 -> {
                        // The WebDav form is opened with empty server, username and password
                        // values.
                        val args = Bundle()
                        args.putString("extra.SERVER_NAEM", "")
                        args.putString("extra.USERNAME", "")
                        args.putString("extra.PASSWORD", "")
                        startActivityForResult(FragmentActivity.createIntent(this, WebDavOAuthFragment::class.java,
                            args), REQUEST_CODE_NEW_ACCOUNT)
                    }
                    2 -> {
                        // This path does not go through onActivityResult: a successful sign-in
                        // reloads the startup pages at once with force set, and an error from
                        // creating the app is reported through showUnknownError.
                        AccountManager.INSTANCE.createApp({ psca ->
                            CloudAuthenticator(psca).signIn(this, object : ICallback<Void> {
                                override fun success(result: Void?) {
                                    LogUtils.logInfo(logTag, "success: ")
                                    presenter.loadStartupPages(true)
                                }

                                override fun failure(ex: ClientException?) {
                                    // A failure with a null exception is dropped without any
                                    // message.
                                    if (ex != null) {
                                        LogUtils.logError(logTag, "failure: ", ex)
                                        showUnknownError(ex)
                                    }
                                }
                            })
                        }, { e ->
                            showUnknownError(e)
                        })
                    }
                    else -> {
                        showToast(R.string.pp_server_in_development)
                    }
                }
            }
        val dialog = alertDialog.create()
        dialog.show()
        val stateList = PhotosApp.getInstance().themeHelper.tintStateList
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(stateList)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(stateList)
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(stateList)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_add_cloud_albums -> {
                showAddAccountDialog()
            }
            R.id.nav_settings -> {
                answers.logContentView(ContentAction.Settings)
                startActivityForResult(SettingsActivity.newIntent(this), REQUEST_CODE_SETTINGS)
            }
            else -> {
                // Any other id is treated as a page id created in showStartupPages.
                presenter.selectStartupPage(item.itemId)
            }
        }
        // The drawer closes in every branch, and returning true marks the item as the selected
        // one.
        drawer_layout.closeDrawer(Gravity.START)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_NEW_ACCOUNT -> {
                if (resultCode == RESULT_OK) {
                    // A new account was added, force reload startup pages onResume().
                    startupPageForced = true
                }
            }
            REQUEST_CODE_SETTINGS -> {
                // The settings screen can request a forced reload through this extra; a missing
                // intent or extra means false, and the same value is sent on to the view model.
                startupPageForced = data?.getBooleanExtra(EXTRA_STARTUP_PAGE_FORCED, false) ?: false
                viewModel.postMediaChanged(startupPageForced)
                // The toolbar is rebuilt because the bottom app bar setting may have changed while
                // settings was open.
                setupToolbar(settings.isUseBottomAppBar)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // <editor-fold desc="ParserDisclaimerFragment.Listener">
    override fun onClose() {
        // Closing the disclaimer forces a page reload right away rather than waiting for onResume.
        presenter.loadStartupPages(true)
    }
    // </editor-fold>

    private fun setupToolbar(keepScreenOn: Boolean) {
        val top = findViewById<Toolbar>(R.id.toolbar)
        val bottom = findViewById<BottomAppBar>(R.id.bottom_app_bar)
        val bottomTitle = findViewById<TextView>(R.id.bottom_app_bar_title)
        val showingToolbar: Toolbar
        val hiddenToolbar: Toolbar?
        if (keepScreenOn) {
            showingToolbar = bottom
            hiddenToolbar = top
            bottom.visibility = View.VISIBLE
            bottomTitle?.visibility = View.VISIBLE
        } else {
            showingToolbar = top
            hiddenToolbar = bottom
            bottom.visibility = View.GONE
            bottomTitle?.visibility = View.GONE
        }
        // Clearing the unused toolbar's menu keeps its old action items from showing after a
        // switch.
        hiddenToolbar?.menu?.clear()

        // The previous toggle is disabled and removed as a drawer listener, so repeated calls do
        // not stack listeners on drawer_layout.
        drawerToggle?.let {
            it.setDrawerIndicatorEnabled(false)
            it.isDrawerSlideAnimationEnabled = false
            drawer_layout.removeDrawerListener(it)
        }
        // The action bar is set before the toggle is built, and syncState then matches the
        // indicator to the drawer's current open or closed state.
        setSupportActionBar(showingToolbar)
        val toggle = ActionBarDrawerToggle(this, drawer_layout, showingToolbar,
            R.string.pp_main_nav_drawer_open, R.string.pp_main_nav_drawer_close)
        drawer_layout.addDrawerListener(toggle)
        themeHelper.applyDrawerToggleColor(toggle)
        toggle.syncState()
        drawerToggle = toggle
    }

    override fun attachViews() {
        super.attachViews()
        // Theme colours are applied to the navigation view and to the header view taken from it in
        // onCreate.
        themeHelper.applyNavigationColors(nav_view)
        themeHelper.applyNavHeader(navHeaderLayout)
    }

    private fun showPrivacyPolicy() {
        val textView = TextView(this)
        // The 16dp value is converted to pixels and used on the left, top and right, with no
        // bottom padding.
        val padding = DimensionUtils.dpToPx(16F)
        textView.setPadding(padding, padding, padding, 0)
        textView.text = HtmlCompat.fromHtml(getString(R.string.privacy_policy_content),
            HtmlCompat.FROM_HTML_MODE_COMPACT)
        // The policy text is HTML, and LinkMovementMethod makes its links clickable.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // setCancelable(false) forces an explicit choice: accepting clears the flag so the dialog
        // is not shown again and requests permissions, while declining finishes the activity.
        val dialog = MaterialAlertDialogBuilder(this)
            .setTitle(R.string.privacy_policy_title)
            .setView(textView)
            .setCancelable(false)
            .setPositiveButton(R.string.privacy_policy_positive) { _, _ ->
                settings.isPrivacyPolicy = false
                requestStoragePermissions()
            }
            .setNegativeButton(R.string.privacy_policy_negative) { _, _ ->
                finish()
            }
            .create()
        dialog.show()
        dialog.let {
            val stateList = PhotosApp.getInstance().themeHelper.tintStateList
            it.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(stateList)
            it.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(stateList)
            it.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(stateList)
        }
    }

    // The request codes are distinct values, so each result can be routed by code alone.
    companion object {
        private const val EXTRA_STARTUP_PAGE = "extra.STARTUP_PAGE"
        private const val EXTRA_STARTUP_PAGE_FORCED = "extra.STARTUP_PAGE_FORCED"
        private const val REQUEST_CODE_SETTINGS = 280
        private const val REQUEST_CODE_NEW_ACCOUNT = 293
        private const val REQUEST_CODE_STORAGE_PERMISSIONS = 7533
    }
}
