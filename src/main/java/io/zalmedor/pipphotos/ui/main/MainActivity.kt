/*
 * Hosts the main screen. It wires a MainPresenter to its repositories, shows a navigation drawer
 * whose items open settings, a rating chooser, or one of the startup pages, and shows each startup
 * page as a tagged fragment that is hidden or shown rather than replaced. On a fresh launch it may
 * first require the privacy policy to be accepted, or at random show a letter dialog. Otherwise it
 * may reopen the album or photo recorded in preferences. Two shared flags, choiceMode and
 * drawerState, decide whether the drawer can be opened. The startupPageForced flag is set from
 * activity results and read once in onResume.
 */
package io.zalmedor.pipphotos.ui.main

import alert.AlertDialogBuilder

import albummenu.AlbumMenuFragment

import albumphotos.AlbumPhotosFragment

import appcontext.AppContext

import appstate.AppViewModel

import base.BackPressHandler
import base.BaseActivity

import choice.ChoiceMode
import choice.ChoiceModeListener
import choice.ExpandState
import choice.ExpandStateListener

import dialog.ProgressDialogFragment

import errors.ErrorView

import inject.InstanceProvider

import logging.Logger

import mainscreen.MainPresenter
import mainscreen.MainView

import model.Album
import model.SettingsStore
import model.StartupPage
import model.StartupPageRepository

import module.AppModule

import settings.SettingsFragment

import startup.StartupViewModel

import theme.ThemeManager

import tracking.ScreenTracker

import trackingevents.Event
import trackingevents.Screen

import util.ContextUtils

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.navigation.NavigationView

import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.FragmentActivity
import io.zalmedor.pipphotos.ui.localphotoview.LocalPhotoViewActivity
import io.zalmedor.pipphotos.widget.HtmlTextView

import java.util.Random

import kotlin.math.max

/**
 * The activity serves as the presenter's MainView. Callers also cast it back to MainActivity to
 * reach showStartupPage and the other public helpers below.
 */
class MainActivity : BaseActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    MainView, ErrorView, ChoiceModeListener, ExpandStateListener {

    // Properties

    val navigationView: NavigationView by lazy { findViewById(R.id.nav_view) }
    val drawerLayout: DrawerLayout by lazy { findViewById(R.id.drawer_layout) }
    private val contentView: View by lazy { findViewById(R.id.main_content) }
    private val mainViewModel: StartupViewModel by viewModels()
    private val appViewModel: AppViewModel by viewModels()
    /**
     * Together with drawerState, this is read only by updateDrawerLockMode. The drawer can be
     * swiped open only while both keep their initial values.
     */
    private var choiceMode = ChoiceMode.NONE
    private var drawerState = ExpandState.COLLAPSE
    private lateinit var answers: ScreenTracker
    private lateinit var drawerToggle: ActionBarDrawerToggle
    /**
     * This is the content view's bottom margin as inflated, read once in onCreate.
     * setBottomAppBarEnabled always adds the action bar height to this base, so toggling the bar
     * repeatedly never stacks margins.
     */
    private var baseBottomMargin = DEFAULT_VALUE
    /**
     * This is set by onActivityResult and passed once to loadStartupPage in onResume, which then
     * clears it. The order works because the result callback runs before onResume when returning
     * to this activity.
     */
    private var startupPageForced = false
    private lateinit var navHeaderLayout: View

    // Callbacks

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before anything below reads it. onSaveInstanceState, onResume
        // and the navigation handler all cast presenter to MainPresenter.
        appComponent().run {
            this@MainActivity.themeManager = themeManager()
            this@MainActivity.settingsStore = settingsStore()
            appInitializer()
            presenter = MainPresenter(storageManager(), taskScheduler(), albumRepository(),
                (appModule as AppModule).let { module ->
                    val mediaRepository = mediaRepository()
                    val store = (settingsStoreProvider as InstanceProvider<*>).get() as SettingsStore
                    StartupPageRepository((module.app as PhotosApp), mediaRepository, store)
                }, settingsStore(), photoRepository()
            )
        }
        answers = ScreenTracker(Screen.MAIN)
        setContentView(R.layout.activity_main)
        // If the layout params are not margin params, the safe cast yields null and the base
        // margin falls back to DEFAULT_VALUE (0).
        baseBottomMargin = (contentView.layoutParams as? ViewGroup.MarginLayoutParams)
            .let { contentLp -> contentLp?.bottomMargin ?: DEFAULT_VALUE }
        with (navigationView) {
            setNavigationItemSelectedListener(this@MainActivity)
            setItemMaxLines(2)
            getHeaderView(0).also { headerView ->
                navHeaderLayout = headerView
                val statusBarHeight = com.gyf.immersionbar.a_2(this@MainActivity).a
                // Only the top padding changes. It becomes the larger of the header's own padding
                // and the value read just above, so the header never loses padding it already had.
                headerView.setPaddingRelative(
                    headerView.paddingStart, max(headerView.paddingTop, statusBarHeight),
                    headerView.paddingEnd, headerView.paddingBottom
                )
            }
        }
        // The toolbar and drawer toggle are built here from the stored preference.
        // onActivityResult rebuilds them after the settings screen returns.
        setBottomAppBarEnabled(getPreferences().prefs.getBoolean("key.USE_BOTTOM_APP_BAR", false))
        if (savedInstanceState != null) {
            (presenter as MainPresenter).apply {
                // This restores the page saved under the same key in onSaveInstanceState. The
                // value may be null if nothing was saved.
                currentStartupPage.set(savedInstanceState.getParcelable<StartupPage>("extra.STARTUP_PAGE"))
            }
        } else {
            appViewModel.run {
                refresh()
                // "key.PRIVACY_POLICY" defaults to true, meaning the policy is not yet accepted.
                // initialize runs here only on later launches; on the first launch it is deferred
                // to the dialog's Enter button.
                if (!getPreferences().prefs.getBoolean("key.PRIVACY_POLICY", true)) {
                    initialize()
                }
            }
        }
        // Unlike the block above, this check runs on recreation too. So the non-cancelable policy
        // dialog reappears on every creation until it is accepted.
        val hasStartupPage = getPreferences().prefs.getBoolean("key.PRIVACY_POLICY", true)
        if (hasStartupPage) {
            // Converts 16 dp to pixels with rounding. For example, at density 2.75, 16 * 2.75 +
            // 0.5 = 44.5, which truncates to 44 px.
            val contentPadding = (16f * AppContext.application.resources.displayMetrics.density + 0.5f).toInt()
            val contentTextView = HtmlTextView(this).also {
                it.setPadding(contentPadding, contentPadding, contentPadding, 0)
                it.setTextColor(requireThemeManager().textColor())
                it.setHtml(R.string.privacyPolicyContent)
                it.setOnClickLinkListener { link ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                }
            }
            // The dialog cannot be dismissed by back or an outside tap. The user must either
            // accept, which stores false and initializes the view model, or exit, which finishes
            // the activity.
            AlertDialogBuilder(this)
                .setTitle(R.string.privacyPolicy)
                .setView(contentTextView)
                .setCancelable(false)
                .setPositiveButton(R.string.enter) { _, _ ->
                    getPreferences().prefs.edit()
                        .putBoolean("key.PRIVACY_POLICY", false)
                        .apply()
                    appViewModel.initialize()
                }
                .setNegativeButton(R.string.exit) { _, _ ->
                    finish()
                }
                .create()
                .show()
        } else {
            val hasAddition = getPreferences().prefs.getBoolean("key.DISPLAY_LETTER", true)
            // nextInt(10) returns 0 to 9, and % 10 leaves that unchanged. So the letter shows on
            // about one creation in ten while "key.DISPLAY_LETTER" is still true. OK stops it for
            // good; "remind later" does nothing.
            if (hasAddition && Random().nextInt(10) % 10 == 0) {
                AlertDialogBuilder(this)
                    .setTitle(R.string.letter)
                    .setMessage(R.string.addition)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        getPreferences().prefs.edit()
                            .putBoolean("key.DISPLAY_LETTER", false)
                            .apply()
                    }
                    .setNegativeButton(R.string.remind_later) { _, _ -> }
                    .create()
                    .show()
            } else {
                // The recorded place is reopened only on a fresh launch and only when neither
                // dialog above was shown. Both position keys use -1 for "none".
                if (getPreferences().prefs.getBoolean("record_activities_enabled", false) && savedInstanceState == null) {
                    getPreferences().prefs.run {
                        val localAlbumPath = getString("local_album_path_record", null)
                        val localAlbumPosition = getInt("local_album_position_record", -1)
                        val localSectionedPhotoPosition = getInt("local_sectioned_photos_record", -1)
                        if (localAlbumPath != null) {
                            // This derives the folder name from the recorded path, with or without
                            // a trailing slash. "/a/b" gives slashPos 2 and name "b". For "/a/b/",
                            // slashPos is 4, which equals the length of the cut string "/a/b", so
                            // the name is again "b". A path without a slash gives slashPos -1, so
                            // the whole path is used.
                            val slashPos = localAlbumPath.lastIndexOf('/')
                            val localAlbumNext = slashPos + 1
                            val localDirName = if (localAlbumNext == localAlbumPath.length) {
                                localAlbumPath.substring(0, slashPos).let {
                                    it.substring(it.lastIndexOf('/') + 1, slashPos)
                                }
                            } else {
                                localAlbumPath.substring(localAlbumNext)
                            }
                            // The album is built with an empty media list. The screens started
                            // below receive only its name and path.
                            val localAlbum = Album(localDirName, localAlbumPath, emptyList())
                            // With a recorded photo position, two activities are started as one
                            // stack. The album screen sits under the photo viewer, so leaving the
                            // viewer lands on the album.
                            if (localAlbumPosition >= 0) {
                                val albumIntent = Intent(this@MainActivity, FragmentActivity::class.java)
                                albumIntent.putExtra("extra.USE_SCROLL_FLAGS", false)
                                    .putExtra("extra.FNAME", AlbumPhotosFragment::class.java.name)
                                    .putExtra("extra.ARGS", bundleOf("extra.ALBUM" to localAlbum))
                                val photoIntent = Intent(this@MainActivity, LocalPhotoViewActivity::class.java)
                                val photoBundle = Bundle()
                                photoBundle.putParcelable("extra.ALBUM", localAlbum)
                                photoIntent.putExtra("extra.BUNDLE", photoBundle)
                                photoIntent.putExtra("extra.POSITION", localAlbumPosition)
                                photoIntent.putExtra("EXTRA_KEYWORD", null as String?)
                                photoIntent.putExtra("extra.IS_FAVORITE", false)
                                // This is the same album screen that the flag test below picks
                                // when bit 0x80 is clear.
                                startActivities(arrayOf(albumIntent, photoIntent))
                            } else {
                                // Flag 0x80 of the album path chooses the fragment that shows it.
                                val intent = if ((getPreferences().getAlbumFlags(localAlbumPath) and 0x80) != 0)
                                    Intent(this@MainActivity, FragmentActivity::class.java).putExtra("extra.USE_SCROLL_FLAGS", false)
                                        .putExtra("extra.FNAME", AlbumMenuFragment::class.java.name)
                                        .putExtra("extra.ARGS", bundleOf(
                                            "extra.ALBUM" to localAlbum,
                                            "extra.HAS_OPTIONS_MENU" to true
                                        ))
                                else
                                    Intent(this@MainActivity, FragmentActivity::class.java).putExtra("extra.USE_SCROLL_FLAGS", false)
                                        .putExtra("extra.FNAME", AlbumPhotosFragment::class.java.name)
                                        .putExtra("extra.ARGS", bundleOf(
                                            "extra.ALBUM" to localAlbum
                                        ))
                                startActivity(intent)
                            }
                        } else {
                            // With no recorded album, only the sectioned photo position is used.
                            // The viewer gets a null album in its bundle.
                            if (localSectionedPhotoPosition >= 0) {
                                val intent = Intent(this@MainActivity, LocalPhotoViewActivity::class.java)
                                val photoBundle = Bundle()
                                photoBundle.putParcelable("extra.ALBUM", null)
                                intent.putExtra("extra.BUNDLE", photoBundle)
                                intent.putExtra("extra.POSITION", localSectionedPhotoPosition)
                                intent.putExtra("EXTRA_KEYWORD", null as String?)
                                intent.putExtra("extra.IS_FAVORITE", false)
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An open drawer consumes back first. After that, fragments are asked in the fragment
     * manager's order, and the first BackPressHandler returning true stops the default handling.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            supportFragmentManager.fragments.forEach { fragment ->
                if (fragment is BackPressHandler && fragment.handleBackPressed()) return
            }
            super.onBackPressed()
        }
    }

    /**
     * The flag is read and then cleared before super.onResume. So a forced reload applies to one
     * resume only.
     */
    override fun onResume() {
        (presenter as MainPresenter).loadStartupPage(startupPageForced)
        startupPageForced = false
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only a RESULT_OK forces the startup page on the next resume; other results leave the
            // flag as it was.
            293 -> if (resultCode == RESULT_OK) {
                startupPageForced = true
            }
            // 280 is the request code used when opening the settings screen from the drawer. On
            // return, the startup view model, the app view model and the toolbar choice are all
            // refreshed from what settings may have changed. A missing result intent means not
            // forced.
            280 -> {
                startupPageForced = data?.getBooleanExtra("extra.STARTUP_PAGE_FORCED", false) ?: false
                mainViewModel.reload(startupPageForced)
                appViewModel.refresh()
                setBottomAppBarEnabled(getPreferences().prefs.getBoolean("key.USE_BOTTOM_APP_BAR", false))
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved after super so the bundle already holds the framework state. onCreate reads it
        // back under the same key.
        outState.putParcelable("extra.STARTUP_PAGE", (presenter as MainPresenter).currentStartupPage.get())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Logger.tag(logTag).debug("onRequestPermissionsResult: ")
        when (requestCode) {
            7533 -> {
                // The storage check runs whatever grantResults say, and a message is shown only
                // when writing is still impossible.
                if (!ContextUtils.canWriteExternalStorage(this))
                    ContextUtils.showMessageRes(this, R.string.unable_write_external_storage)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_settings -> {
                answers.logEvent(Event.Settings)
                val intent = Intent(this, FragmentActivity::class.java)
                intent.putExtra("extra.USE_SCROLL_FLAGS", false)
                    .putExtra("extra.FNAME", SettingsFragment::class.java.name)
                    .putExtra("extra.ARGS", null as Bundle?)
                startActivityForResult(intent, 280)
            }
            R.id.nav_star      -> {
                // Only the first entry (index 0) produces an intent. The second entry maps to
                // null, and the ?.run below then starts nothing.
                val items = listOf(R.string.starApp, R.string.starLegato).map {
                    getString(it)
                }
                AlertDialogBuilder(this)
                    .setTitle(R.string.star)
                    .setItems(items.toTypedArray()) { _, which ->
                        val intent = when (which) {
                            0 -> {
                                populateAppStoreIntent()
                            }
                            else -> null
                        }
                        intent?.run { startActivity(intent) }
                    }
                    .create()
                    .show()
            }
            else -> {
                // Change startup page.
                (presenter as MainPresenter).apply {
                    val itemId = item.itemId
                    // Any menu id other than settings and star is treated as a startup page. The
                    // repository's page list must already be filled, otherwise this throws.
                    if (startupPageRepository.startupPages.isEmpty()) {
                        throw IllegalStateException("You should invoke listStartupPages firstly.")
                    }
                    // The first page whose menuItemId matches wins. If none matches, a message is
                    // shown through the presenter's view, if one is attached.
                    val startupPage = startupPageRepository.startupPages.firstOrNull { it.menuItemId == itemId }
                    if (startupPage == null) {
                        (view as MainView?)?.let {
                            ContextUtils.showMessageRes(it as MainActivity, R.string.startup_page_not_found)
                        }
                    } else {
                        currentStartupPage.set(startupPage)
                        (view as MainView?)?.let {
                            (it as MainActivity).showStartupPage(startupPage)
                        }
                    }
                }
            }
        }
        // Every branch, including the dialogs and the not-found case, closes the drawer and
        // reports the item as handled.
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun setChoiceMode(choiceMode: ChoiceMode) {
        this.choiceMode = choiceMode
        // Both setters funnel into one place, so the lock always reflects the latest pair of
        // values.
        updateDrawerLockMode()
    }

    override fun setDrawerState(state: ExpandState) {
        this.drawerState = state
        updateDrawerLockMode()
    }

    override fun showError(e: Throwable) {
        Logger.tag(logTag).error(e, "showUnknownError")
        ContextUtils.showMessage(this, e.message)
    }

    override fun applyNavigationTheme() {
        super.applyNavigationTheme()
        requireThemeManager().run {
            navigationView.run {
                if (!isNightMode) {
                    with (palette().contentColors) {
                        // Checked items use the accent colour; unchecked items use the secondary
                        // text colour. The same list tints both text and icons.
                        ColorStateList(
                            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                            intArrayOf(palette().accentColor, secondaryTextColor)
                        ).also {
                            itemTextColor = it
                            itemIconTintList = it
                        }
                    }
                } else {
                    with (palette().contentColors) {
                        ColorStateList(
                            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                            intArrayOf(palette().accentColor, secondaryTextColor)
                        ).also {
                            itemTextColor = it
                            itemIconTintList = it
                        }
                    }
                }
                menu.run {
                    val iconTint = palette().contentColors.iconColor
                    var curItemPos = 0
                    val totalItemsCount = size()
                    // This walks the top-level menu items by index and tints each one with the
                    // palette's icon colour.
                    while (curItemPos < totalItemsCount) {
                        val curItem = getItem(curItemPos)
                        ThemeManager.tintMenuItem(curItem, iconTint)
                        curItemPos += 1
                    }
                }
                setBackgroundColor(navigationBackgroundColor())
            }
            // navHeaderLayout is set in onCreate, so this must not run before onCreate has read
            // the header view.
            navHeaderLayout.run {
                setBackgroundColor(palette().primaryColor)
                findViewById<TextView>(R.id.nav_title).setTextColor(onPrimaryColor())
            }
        }
    }

    fun removeStartupFragment(startupPage: StartupPage) {
        Logger.tag(logTag).debug("removeFragment: ${startupPage.tag}")
        val manager = supportFragmentManager
        // Does nothing if no fragment carries the page's tag.
        val fragment = manager.findFragmentByTag(startupPage.tag)
        fragment?.let {
            manager.beginTransaction().apply {
                remove(fragment)
            }.commit()
        }
    }

    fun showStartupPage(startupPage: StartupPage) {
        Logger.tag(logTag).debug("showStartupPage: ${startupPage.tag}")
        navigationView.setCheckedItem(startupPage.menuItemId)
        val manager = supportFragmentManager
        val fragment = manager.findFragmentByTag(startupPage.tag)
        Logger.tag(logTag).debug("showFragment: tag ${startupPage.tag}, hidden ${fragment?.isHidden}")
        // A page that is already visible is left untouched. Otherwise every fragment in the
        // manager is hidden in the same transaction that adds or shows the target, so only the
        // target stays visible afterwards.
        if (fragment == null || fragment.isHidden) {
            manager.beginTransaction().apply {
                for (frag in manager.fragments) {
                    Logger.tag(logTag).debug("hideFragments: tag ${frag.tag}")
                    hide(frag)
                }
                if (fragment == null)
                    // A new page fragment is created by class name through the fragment factory,
                    // gets the page's arguments, and is added under the page's tag. That tag is
                    // what later lookups here and in removeStartupFragment use.
                    add(R.id.container, manager.fragmentFactory.instantiate(classLoader, startupPage.fragmentClassName)
                        .also { it.arguments = startupPage.arguments }, startupPage.tag)
                else
                    show(fragment)
            }.commit()
        }
    }

    fun showDeletingDialog(shouldShow: Boolean) {
        val tag = "main.tag.DELETING"
        val manager = supportFragmentManager
        val fragment = manager.findFragmentByTag(tag)
        val transaction = manager.beginTransaction()
        // Any existing deleting dialog is removed first, so repeated calls never leave two dialogs
        // under the same tag.
        if (fragment != null)
            transaction.remove(fragment)
        if (shouldShow) {
            // In this branch the removal rides on the transaction handed to show, so commit is not
            // called here.
            ProgressDialogFragment.newInstance(null, getString(R.string.deleting))
                .run { show(transaction, tag) }
        } else {
            transaction.commit()
        }
    }

    fun updateDrawerLockMode() {
        // The drawer stays locked closed while any choice mode is active or drawerState is
        // anything other than COLLAPSE.
        if (choiceMode != ChoiceMode.NONE || drawerState != ExpandState.COLLAPSE)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        else
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED)
    }

    fun setBottomAppBarEnabled(enabled: Boolean) {
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        var bab = findViewById<BottomAppBar>(R.id.bottom_app_bar)
        var fab = findViewById<TextView>(R.id.fab)
        val useToolbar: Toolbar
        if (enabled) {
            bab.isVisible = true
            fab?.isVisible = true
            useToolbar = bab
        } else {
            bab.isVisible = false
            fab?.isVisible = false
            // When the bar is disabled, the variable is reused to point at the bottom bar. In both
            // cases the bar not being used as the action bar has its menu cleared.
            useToolbar = toolbar
            toolbar = bab
        }
        toolbar.menu?.clear()
        // The old toggle is switched off and detached before a new one is made. Otherwise each
        // call would leave another listener on the drawer.
        if (::drawerToggle.isInitialized) {
            drawerToggle.isDrawerIndicatorEnabled = false
            drawerToggle.isDrawerSlideAnimationEnabled = false
            drawerLayout.removeDrawerListener(drawerToggle)
        }
        // The toggle is bound to whichever bar became the action bar. syncState then matches its
        // icon to the drawer's current state.
        setSupportActionBar(useToolbar)
        drawerToggle = ActionBarDrawerToggle(
            this, drawerLayout, useToolbar,
            R.string.navigationDrawerOpen, R.string.navigationDrawerClose
        ).also {
            drawerLayout.addDrawerListener(it)
            it.drawerArrowDrawable.color = requireThemeManager().onPrimaryColor()
            it.syncState()
        }
        val contentView = this.contentView
        if (enabled) {
            // This reads the theme's action bar height, defaulting to 0, and recycles the typed
            // array once the value is read.
            val actionBarSize = obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize)).run {
                getDimensionPixelSize(0, 0).also { recycle() }
            }
            (contentView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = baseBottomMargin + actionBarSize
            // Reassigning the same params object makes the view apply the changed margin. For
            // example, a base of 0 and a 56 px bar give a bottom margin of 56.
            contentView.layoutParams = contentView.layoutParams
        } else {
            (contentView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = baseBottomMargin
            contentView.layoutParams = contentView.layoutParams
        }
    }

    companion object {
        /**
         * This is the fallback bottom margin when the content view's params carry no margin.
         */
        const val DEFAULT_VALUE = 0
    }

}
