/*
 * Shows the app's settings screen as a preference list and wires each entry to the presenter, to
 * the host activity, or to another screen. onAttach injects the presenter, logger, theme helper
 * and repository, and keeps the host activity as a SettingsListener. onCreatePreferences then
 * looks up every preference, installs the click and change listeners, applies theme colours and
 * attaches the presenter. User input goes out through presenter setters or listener callbacks. The
 * presenter sends stored values back through the SettingsView overrides, which mostly set
 * summaries and check marks. Screens opened for a result report back in onActivityResult, and
 * onDestroy detaches the presenter.
 */
package app.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.about.AboutFragment
import app.account.PageEvent
import app.account.PropertiesRepository
import app.account.StartupPage
import app.account.Theme
import app.account.ThemePalette
import app.activity2.FragmentViewModelFactoryProvider
import app.activity2.FragmentViewModelStoreProvider
import app.activity2.invalidateOptionsMenu
import app.activity2.launchViewIntent
import app.activity2.showToast
import app.base.BaseDialogFragment
import app.cloud.sync.CloudSyncListFragment
import app.colorscheme.chooser.ColorSchemeChooserFragment
import app.media.viewmodel.MediaFilesViewModel
import app.model.ContentAction
import app.model.ContentViewLogger
import app.ixnotro.IxnoTroFragment
import app.settings.limittraffic.LimitTrafficFragment
import app.theme.LogUtils
import app.theme.ThemeStyler
import app.ui.excludedalbums.ExcludedLocalAlbumsFragment
import app.ui.settings.delete.DeleteSettingsFragment
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.api.pipphotos.data.Config
import io.zalmedor.pipphotos.preference.ColorPreference
import io.zalmedor.pipphotos.ui.FragmentActivity
import io.zalmedor.pipphotos.ui.user.UserActivity
import javax.inject.Inject

/**
 * Serves as the settings dialog screen and as the SettingsView the presenter drives. Every
 * lateinit preference field below is assigned in onCreatePreferences. Touching any of them before
 * that call throws UninitializedPropertyAccessException.
 */
class SettingsFragment : BaseDialogFragment(), SettingsView {
  private val tag = "SettingsFragment"
  /**
   * Built lazily from the fragment's own store and factory providers. The first access in
   * onCreatePreferences creates it, and onResume and the cache click then reuse that same
   * instance.
   */
  private val viewModel: MediaFilesViewModel by ViewModelLazy(MediaFilesViewModel::class,
      FragmentViewModelStoreProvider(this), FragmentViewModelFactoryProvider(this))
  /**
   * The four injected fields are filled in onAttach, so they can be used from onCreatePreferences
   * onward but not before attachment.
   */
  @Inject
  lateinit var answers: ContentViewLogger
  @Inject
  lateinit var presenter: SettingsPresenter
  @Inject
  lateinit var themeHelper: ThemeStyler
  @Inject
  lateinit var propertiesRepository: PropertiesRepository
  /**
   * Non-null only between onAttach and onDetach. Callbacks that may run outside that window go
   * through ?. or an explicit null check, so they do nothing after detach.
   */
  private var listener: SettingsListener? = null
  private lateinit var cloudSyncPref: Preference
  private lateinit var colorPrimaryPref: ColorPreference
  private lateinit var colorAccentPref: ColorPreference
  private lateinit var colorSchemesPref: Preference
  private lateinit var followNightModePref: CheckBoxPreference
  private lateinit var nightModePref: Preference
  private lateinit var startupPagePref: Preference
  private lateinit var includeVideosPref: CheckBoxPreference
  private lateinit var smallFilesHiddenPref: CheckBoxPreference
  private lateinit var autoRotationPref: CheckBoxPreference
  private lateinit var detailsAtBottomPref: CheckBoxPreference
  private lateinit var thumbnailBarPref: CheckBoxPreference
  private lateinit var photoViewAutoHidePref: CheckBoxPreference
  private lateinit var includeAlbumsPref: Preference
  private lateinit var excludeAlbumsPref: Preference
  private lateinit var deleteAndRecycleBinPref: Preference
  private lateinit var velmeTecPref: CheckBoxPreference
  private lateinit var localPhotoNamePref: CheckBoxPreference
  private lateinit var globalSortingPref: CheckBoxPreference
  private lateinit var globalLayoutManagerPref: CheckBoxPreference
  private lateinit var ixnoTroPref: Preference
  private lateinit var clearDefaultAppPref: Preference
  private lateinit var clearCachePref: Preference
  private lateinit var aboutPref: Preference
  private lateinit var swipeBackPref: Preference
  private lateinit var bottomAppBarPref: CheckBoxPreference
  private lateinit var centerCropPref: CheckBoxPreference
  private lateinit var navBarStrategyPref: Preference
  private lateinit var contentStrategyPref: Preference
  /**
   * Config entries from showConfig are appended to this category at run time.
   */
  private lateinit var othersCategory: PreferenceCategory
  /**
   * Callbacks the host activity must implement; onAttach casts the context to this type.
   * onColorSchemeSelected receives which colour slot was tapped, onRefreshRequested asks the host
   * to reload its content, and onSwipeBackChanged passes on the newly chosen swipe edge.
   */
  interface SettingsListener {
    fun onColorSchemeSelected(themeColor: ThemeColor)
    fun onRefreshRequested()
    fun onSwipeBackChanged(swipeBack: PageEvent)
  }
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without this flag onCreateOptionsMenu is never called, and the user menu item would not
    // appear.
    setHasOptionsMenu(true)
  }
  /**
   * Runs before onCreatePreferences, so the injected fields and listener are ready when the
   * preferences are wired.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    // A host that does not implement SettingsListener fails here with a ClassCastException, at
    // attach time rather than at the first click.
    listener = context as SettingsListener
    // Builds a component from the application's app component and injects this fragment, filling
    // answers, presenter, themeHelper and propertiesRepository.
    SettingsComponentImpl.builder().setAppComponent(PhotosApp.getInstance()
        .getAppComponent())
        .build()
        .inject(this)
  }
  override fun onDetach() {
    super.onDetach()
    listener = null
  }
  /**
   * Order matters here: inflate, then look up every preference, then set listeners, then apply the
   * theme, and only then attach the presenter. Attaching last means any view setter the presenter
   * calls back finds every preference field already assigned.
   */
  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    // Every key looked up with !! below must exist in this XML, or inflation succeeds and the
    // lookup throws a NullPointerException.
    setPreferencesFromResource(R.xml.pref_settings, rootKey)
    // These lookups rely on the generic findPreference inferring each field's type. A key whose
    // XML entry is a different preference class would fail with a ClassCastException.
    cloudSyncPref = findPreference("cloud_sync")!!
    colorPrimaryPref = findPreference("settings.key.COLOR_PRIMARY")!!
    colorAccentPref = findPreference("settings.key.COLOR_ACCENT")!!
    colorSchemesPref = findPreference("color_schemes")!!
    followNightModePref = findPreference("follow_night_mode")!!
    nightModePref = findPreference("night_mode")!!
    startupPagePref = findPreference("settings.key.STARTUP_PAGE")!!
    includeVideosPref = findPreference("settings.key.INCLUDE_VIDEOS")!!
    smallFilesHiddenPref = findPreference("small_files_hidden")!!
    autoRotationPref = findPreference("auto_rotation")!!
    detailsAtBottomPref = findPreference("settings.key.DETAILS_AT_BOTTOM")!!
    thumbnailBarPref = findPreference("settings.key.THUMBNAIL_BAR")!!
    photoViewAutoHidePref = findPreference("photo_view_auto_hide")!!
    includeAlbumsPref = findPreference("settings.key.INCLUDE_ALBUMS")!!
    excludeAlbumsPref = findPreference("settings.key.EXCLUDE_ALBUMS")!!
    deleteAndRecycleBinPref = findPreference("delete_and_recycle")!!
    velmeTecPref = findPreference("settings.key.LOCAL_TABS")!!
    localPhotoNamePref = findPreference("settings.key.LOCAL_PHOTO_NAME")!!
    globalSortingPref = findPreference("global_sorting")!!
    globalLayoutManagerPref = findPreference("global_layout_manager")!!
    ixnoTroPref = findPreference("settings.key.MORE_FEATURES")!!
    clearDefaultAppPref = findPreference("clear_default_app")!!
    clearCachePref = findPreference("clear_cache")!!
    aboutPref = findPreference("about")!!
    swipeBackPref = findPreference("settings.key.SWIPE_BACK")!!
    bottomAppBarPref = findPreference("settings.key.USE_BOTTOM_APP_BAR")!!
    centerCropPref = findPreference("settings.key.CENTER_CROP")!!
    navBarStrategyPref = findPreference("nav_bar_strategy")!!
    contentStrategyPref = findPreference("content_strategy")!!
    othersCategory = findPreference("settings.key.OTHERS")!!
    // Opened for a result so that returning from cloud sync reaches onActivityResult, which asks
    // the host to refresh.
    cloudSyncPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      startActivityForResult(FragmentActivity.createIntent(requireContext(), CloudSyncListFragment::class.java),
          RC_CLOUD_SYNC)
      return@OnPreferenceClickListener true
    }
    // The only lookup that tolerates a missing key; if "limit_traffic" is absent from the XML, no
    // listener is set and nothing fails.
    findPreference<Preference?>("limit_traffic")?.onPreferenceClickListener =
        Preference.OnPreferenceClickListener {
          startActivity(FragmentActivity.createIntent(requireContext(), LimitTrafficFragment::class.java))
          return@OnPreferenceClickListener true
        }
    // Both colour entries only log and hand the chosen slot to the host; the colour picking itself
    // happens in the listener implementation.
    colorPrimaryPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      answers.logContentView(ContentAction.ColorPrimary)
      listener?.onColorSchemeSelected(ThemeColor.COLOR_PRIMARY)
      return@OnPreferenceClickListener true
    }
    colorAccentPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      answers.logContentView(ContentAction.ColorAccent)
      listener?.onColorSchemeSelected(ThemeColor.COLOR_ACCENT)
      return@OnPreferenceClickListener true
    }
    colorSchemesPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      startActivity(FragmentActivity.createIntent(requireContext(), ColorSchemeChooserFragment::class.java))
      return@OnPreferenceClickListener true
    }
    // Returning true from each change listener accepts the new value, so the CheckBoxPreference
    // stores it and updates its check mark. The newValue cast to Boolean holds because checkbox
    // preferences report Boolean values.
    followNightModePref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
      presenter.setFollowNightMode(newValue as Boolean)
      return@OnPreferenceChangeListener true
    }
    // The dialog item position maps straight to an AppCompat mode: 0 is MODE_NIGHT_NO, 1 is
    // MODE_NIGHT_YES and 2 is MODE_NIGHT_FOLLOW_SYSTEM. The string array must keep exactly that
    // order and length, or the else branch throws.
    nightModePref.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
      val builder = MaterialAlertDialogBuilder(requireActivity())
      builder.setTitle(R.string.pp_settings_dialog_title_night_mode)
      builder.setItems(R.array.pp_settings_dialog_items_night_modes) { dialog, which ->
        val nightModeInt = when (which) {
          0 -> MODE_NIGHT_NO
          1 -> MODE_NIGHT_YES
          2 -> MODE_NIGHT_FOLLOW_SYSTEM
          else -> throw IllegalStateException("Index $which is invalid night mode")
        }
        presenter.setNightMode(nightModeInt)
      }
      val dialog = builder.create()
      // Buttons are tinted only after show(), because an AlertDialog does not create its button
      // views until it is shown.
      dialog.show()
      val tintStateList = PhotosApp.getInstance().themeHelper.tintStateList
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(tintStateList)
      dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(tintStateList)
      dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(tintStateList)
      return@OnPreferenceClickListener true
    }
    startupPagePref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      answers.logContentView(ContentAction.StartupPage)
      // The presenter is expected to answer through showStartupPageList, which builds the picker
      // dialog. The false flag is passed through unchanged.
      presenter.loadStartupPages(false)
      return@OnPreferenceClickListener true
    }
    includeVideosPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
      answers.logContentView(ContentAction.IncludeVideos)
      presenter.setIncludeVideos(newValue as Boolean)
      return@OnPreferenceChangeListener true
    }
    smallFilesHiddenPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
      presenter.setSmallFilesHidden(newValue as Boolean)
      return@OnPreferenceChangeListener true
    }
    autoRotationPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
      presenter.setAutoRotation(newValue as Boolean)
      return@OnPreferenceChangeListener true
    }
    detailsAtBottomPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
      answers.logContentView(ContentAction.DetailsAtBottom)
      presenter.setDetailsAtBottom(newValue as Boolean)
      return@OnPreferenceChangeListener true
    }
    thumbnailBarPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
      presenter.setThumbnailBarAtBottom(newValue as Boolean)
      return@OnPreferenceChangeListener true
    }
    photoViewAutoHidePref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
      presenter.setPhotoViewAutoHide(newValue as Boolean)
      return@OnPreferenceChangeListener true
    }
    includeAlbumsPref.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
      answers.logContentView(ContentAction.IncludeAlbums)
      // The same picker screen serves both entries; the excluded flag in its arguments chooses the
      // mode. Here false means picking albums to include.
      openAlbumPicker(/* excluded= */
          false)
      return@OnPreferenceClickListener true
    }
    excludeAlbumsPref.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
      answers.logContentView(ContentAction.ExcludeAlbums)
      // Here true makes the picker work on excluded albums. The result returns as
      // RC_ARRANGE_ALBUMS.
      openAlbumPicker(/* excluded= */
          true)
      return@OnPreferenceClickListener true
    }
    deleteAndRecycleBinPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      startActivity(FragmentActivity.createIntent(requireContext(), DeleteSettingsFragment::class.java))
      return@OnPreferenceClickListener true
    }
    velmeTecPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
      answers.logContentView(ContentAction.VelmeTec)
      // Besides storing the value, this asks the host to refresh, since this option changes what
      // the host shows.
      presenter.setVelmeTec(newValue as Boolean)
      listener?.onRefreshRequested()
      return@OnPreferenceChangeListener true
    }
    localPhotoNamePref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
      presenter.setLocalPhotoName(newValue as Boolean)
      return@OnPreferenceChangeListener true
    }
    globalSortingPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
      presenter.setGlobalSort(newValue as Boolean)
      return@OnPreferenceChangeListener true
    }
    globalLayoutManagerPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
      presenter.setGlobalLayoutManager(newValue as Boolean)
      return@OnPreferenceChangeListener true
    }
    ixnoTroPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      answers.logContentView(ContentAction.IxnoTro)
      openIxnoTro()
      return@OnPreferenceClickListener true
    }
    // This click clears the stored default apps; onDefaultAppsCleared tells the user.
    clearDefaultAppPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      presenter.clearDefaultApps()
      return@OnPreferenceClickListener true
    }
    clearCachePref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      // Only the view model is asked to clear. The summary changes only when cacheSizeText emits,
      // through the observer set at the end of onCreatePreferences.
      viewModel.clearCache()
      return@OnPreferenceClickListener true
    }
    swipeBackPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      answers.logContentView(ContentAction.SwipeBack)
      showSwipeBackDialog()
      return@OnPreferenceClickListener true
    }
    bottomAppBarPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
      presenter.setUseBottomAppBar(newValue as Boolean)
      return@OnPreferenceChangeListener true
    }
    centerCropPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
      presenter.setCenterCrop(newValue as Boolean)
      return@OnPreferenceChangeListener true
    }
    navBarStrategyPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      showNavBarStrategyDialog()
      return@OnPreferenceClickListener true
    }
    contentStrategyPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      showContentStrategyDialog()
      return@OnPreferenceClickListener true
    }
    aboutPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      openAbout()
      return@OnPreferenceClickListener true
    }
    // Colours are applied before the presenter is attached, so the colour entries are tinted on
    // first display.
    applyThemeSettings()
    presenter.attach(this)
    // Observed with the activity as lifecycle owner, so the observer stays active while the
    // activity lives. It sets the clear-cache summary to whatever text cacheSizeText holds.
    viewModel.cacheSizeText
        .observe(requireActivity(), Observer { clearCachePref.summary = it })
  }
  /**
   * Opens the local album picker for a result. The excluded value is passed under EXTRA_EXCLUDED,
   * and the result comes back as RC_ARRANGE_ALBUMS, which refreshes the host only on RESULT_OK.
   */
  fun openAlbumPicker(excluded: Boolean) {
    val hostActivity = requireActivity()
    val bundle = Bundle()
    bundle.putBoolean(EXTRA_EXCLUDED, excluded)
    startActivityForResult(FragmentActivity.createIntent(hostActivity, ExcludedLocalAlbumsFragment::class.java, bundle),
        RC_ARRANGE_ALBUMS)
  }
  /**
   * Opened for a result so onActivityResult can check whether the screen forced a startup page
   * change.
   */
  fun openIxnoTro() {
    startActivityForResult(FragmentActivity.createIntent(requireActivity(), IxnoTroFragment::class.java, null),
        RC_MORE_FEATURES)
  }
  fun openAbout() {
    startActivity(FragmentActivity.createIntent(requireContext(), AboutFragment::class.java))
  }
  /**
   * Tints the two colour entries from the current theme, notifies theme observers, then
   * invalidates the options menu so its icons are redrawn with the new colours.
   */
  fun applyThemeSettings() {
    themeHelper.applyPrimaryPreferenceColor(colorPrimaryPref)
    themeHelper.applyAccentPreference(colorAccentPref)
    themeHelper.notifyThemeChanged()
    invalidateOptionsMenu()
  }
  /**
   * Items are listed in the order start, end, none, and the click index maps to PageEvent in that
   * same order. For example, tapping the second item gives PageEvent.END. The value is stored
   * through the presenter first and then reported to the host.
   */
  fun showSwipeBackDialog() {
    val builder = MaterialAlertDialogBuilder(requireActivity())
    val items = arrayOf<CharSequence>(getString(R.string.pp_settings_pref_summary_swipe_back_start),
        getString(R.string.pp_settings_pref_summary_swipe_back_end),
        getString(R.string.pp_settings_pref_summary_swipe_back_none))
    builder.setItems(items) { dialog, which ->
      val swipeBack = when (which) {
        0 -> PageEvent.START
        1 -> PageEvent.END
        2 -> PageEvent.NONE
        else -> throw IllegalStateException("Invalid swipe back: $which")
      }
      presenter.setSwipeBack(swipeBack)
      if (listener != null) {
        listener!!.onSwipeBackChanged(swipeBack)
      }
    }
    val dialog = builder.create()
    dialog.show()
    val tintStateList = PhotosApp.getInstance().themeHelper.tintStateList
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(tintStateList)
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(tintStateList)
    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(tintStateList)
  }
  /**
   * The click index is used directly as a position in Theme.values(). Item order must therefore
   * match the enum's declaration order: the first item selects the first constant and the third
   * selects the third. An enum with fewer than three constants would throw
   * ArrayIndexOutOfBoundsException.
   */
  fun showNavBarStrategyDialog() {
    val items = arrayOf<CharSequence>(
        getString(R.string.pp_settings_pref_summary_nav_bar_strategy_light),
        getString(R.string.pp_settings_pref_summary_nav_bar_strategy_dark),
        getString(R.string.pp_settings_pref_summary_nav_bar_strategy_primary_color))
    val builder = MaterialAlertDialogBuilder(requireActivity())
    builder.setItems(items) { dialog, which -> presenter.setNavBarStrategy(Theme.values()[which]) }
    val dialog = builder.create()
    dialog.show()
    val tintStateList = PhotosApp.getInstance().themeHelper.tintStateList
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(tintStateList)
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(tintStateList)
    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(tintStateList)
  }
  /**
   * Unlike the other pickers, this one does not go through the presenter. It updates the summary
   * itself, sets the theme helper's strategy, notifies observers and repaints the activity's
   * window background. Index 0 is LIGHT and 1 is DARK; any other index throws.
   */
  fun showContentStrategyDialog() {
    val items = arrayOf<CharSequence>(
        getString(R.string.pp_settings_pref_summary_content_strategy_light),
        getString(R.string.pp_settings_pref_summary_content_strategy_dark))
    val builder = MaterialAlertDialogBuilder(requireActivity())
    builder.setItems(items) { dialog, which ->
      val theme = when (which) {
        0 -> ThemePalette.LIGHT
        1 -> ThemePalette.DARK
        else -> throw IllegalStateException()
      }
      setContentStrategy(theme)
      themeHelper.setThemeStrategy(theme)
      themeHelper.notifyThemeChanged()
      themeHelper.applyWindowBackground(requireActivity())
    }
    val dialog = builder.create()
    dialog.show()
    val tintStateList = PhotosApp.getInstance().themeHelper.tintStateList
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(tintStateList)
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(tintStateList)
    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(tintStateList)
  }
  /**
   * Called with a stored or newly chosen value. Besides the summary, it reapplies the status bar
   * style to the host activity so the change shows at once.
   */
  override fun setNavBarStrategy(strategy: Theme) {
    when (strategy) {
      Theme.LIGHT -> navBarStrategyPref.setSummary(R.string.pp_settings_pref_summary_nav_bar_strategy_light)
      Theme.DARK -> navBarStrategyPref.setSummary(R.string.pp_settings_pref_summary_nav_bar_strategy_dark)
      Theme.FOLLOW_PRIMARY ->
        navBarStrategyPref.setSummary(R.string.pp_settings_pref_summary_nav_bar_strategy_primary_color)
    }
    themeHelper.applyStatusBarStyle(requireActivity())
  }
  override fun setStartupPage(startupPage: StartupPage) {
    LogUtils.logInfo(tag, "setStartupPageUi: ")
    // The summary is the page's display name, so it follows whatever the presenter passes in.
    startupPagePref.summary = startupPage.displayName
  }
  /**
   * The when covers both ThemePalette values, so every strategy gets a summary.
   */
  override fun setContentStrategy(strategy: ThemePalette) {
    when (strategy) {
      ThemePalette.LIGHT ->
        contentStrategyPref.setSummary(R.string.pp_settings_pref_summary_content_strategy_light)
      ThemePalette.DARK ->
        contentStrategyPref.setSummary(R.string.pp_settings_pref_summary_content_strategy_dark)
    }
  }
  /**
   * Maps each PageEvent to the same strings used as items in showSwipeBackDialog, so the summary
   * matches the item the user picked.
   */
  override fun setSwipeBack(swipeBack: PageEvent) {
    val id = when (swipeBack) {
      PageEvent.START -> R.string.pp_settings_pref_summary_swipe_back_start
      PageEvent.END -> R.string.pp_settings_pref_summary_swipe_back_end
      PageEvent.NONE -> R.string.pp_settings_pref_summary_swipe_back_none
    }
    swipeBackPref.summary = getString(id)
  }
  /**
   * Adds one clickable entry per config item under the Others category. Each click opens
   * item.value through launchViewIntent, which uses the given error string when nothing can open
   * it. Every call appends new entries and removes none.
   */
  override fun showConfig(config: Config) {
    for (item in config.list) {
      val preference = io.zalmedor.pipphotos.preference.Preference(requireContext())
      preference.setTitle(item.displayName)
      preference.setSummary(item.description)
      preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
        launchViewIntent(requireActivity(), item.value,
            R.string.pp_error_open_url_no_apps)
        return@OnPreferenceClickListener true
      }
      othersCategory.addPreference(preference)
    }
  }
  /**
   * Dispatches on the request codes from the companion object; any other code is ignored after the
   * super call.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      // The result code is not checked here. A refresh happens only when the returned intent
      // carries EXTRA_STARTUP_PAGE_FORCED set to true; then the startup page is reloaded and the
      // host is asked to refresh.
      RC_MORE_FEATURES -> if (data != null && data.getBooleanExtra(
              EXTRA_STARTUP_PAGE_FORCED, false)) {
        presenter.loadCurrentStartupPage(true)
        if (listener != null) {
          listener!!.onRefreshRequested()
        }
      }
      // Cloud sync triggers a host refresh on any return, whatever the result code.
      RC_CLOUD_SYNC -> if (listener != null) {
        listener!!.onRefreshRequested()
      }
      // Album changes trigger a refresh only when the picker returns RESULT_OK, so backing out
      // without saving leaves the host as is.
      RC_ARRANGE_ALBUMS -> if (resultCode == Activity.RESULT_OK) {
        if (listener != null) {
          listener!!.onRefreshRequested()
        }
      }
    }
  }
  /**
   * The summary is chosen from the mode stored in propertiesRepository, mapping the three
   * AppCompat modes to their strings. Any other stored value throws IllegalStateException.
   */
  override fun setNightMode(nightMode: Int) {
    val nightModeInt = propertiesRepository.nightMode
    val resId = when (nightModeInt) {
      MODE_NIGHT_FOLLOW_SYSTEM -> R.string.pp_settings_pref_summary_night_mode_follow_system
      MODE_NIGHT_NO -> R.string.pp_settings_pref_summary_night_mode_no
      MODE_NIGHT_YES -> R.string.pp_settings_pref_summary_night_mode_yes
      else -> throw IllegalStateException(nightMode.toString() + " is not supported")
    }
    nightModePref.setSummary(resId)
  }
  override fun setVelmeTec(enabled: Boolean) {
    velmeTecPref.setChecked(enabled)
  }
  override fun onDefaultAppsCleared() {
    showToast(R.string.pp_settings_toast_clear_default_app)
  }
  /**
   * Item positions match startupPages because nameList is mapped from the list in order. Tapping
   * item n therefore picks startupPages[n] and sends it to the presenter.
   */
  override fun showStartupPageList(startupPages: List<StartupPage>) {
    LogUtils.logInfo(tag, "showStartupPagePicker: ${startupPages.size}")
    val nameList = ArrayList<CharSequence?>(startupPages.map { it.displayName })
    val builder = MaterialAlertDialogBuilder(requireActivity())
    builder.setItems(nameList.toTypedArray()) { dialog, which ->
      val startupPage = startupPages[which]
      presenter.setStartupPage(startupPage)
    }
    val dialog = builder.create()
    dialog.show()
    val tintStateList = PhotosApp.getInstance().themeHelper.tintStateList
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(tintStateList)
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(tintStateList)
    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(tintStateList)
  }
  /**
   * These setters only change the check mark. Changing a CheckBoxPreference's checked state from
   * code does not invoke its change listener, so they do not loop back into the presenter.
   */
  override fun setLocalPhotoName(checked: Boolean) {
    localPhotoNamePref.setChecked(checked)
  }
  override fun setGlobalLayoutManager(checked: Boolean) {
    globalLayoutManagerPref.setChecked(checked)
  }
  override fun setFollowNightMode(checked: Boolean) {
    followNightModePref.setChecked(checked)
  }
  override fun setPhotoViewAutoHide(checked: Boolean) {
    photoViewAutoHidePref.setChecked(checked)
  }
  override fun setUseBottomAppBar(checked: Boolean) {
    bottomAppBarPref.setChecked(checked)
  }
  override fun setThumbnailBarAtBottom(checked: Boolean) {
    thumbnailBarPref.setChecked(checked)
  }
  override fun setDetailsAtBottom(checked: Boolean) {
    detailsAtBottomPref.setChecked(checked)
  }
  override fun setSmallFilesHidden(checked: Boolean) {
    smallFilesHiddenPref.setChecked(checked)
  }
  override fun setAutoRotation(checked: Boolean) {
    autoRotationPref.setChecked(checked)
  }
  override fun setIncludeVideos(checked: Boolean) {
    includeVideosPref.setChecked(checked)
  }
  override fun setGlobalSort(enabled: Boolean) {
    globalSortingPref.setChecked(enabled)
  }
  override fun setCenterCrop(checked: Boolean) {
    centerCropPref.setChecked(checked)
  }
  /**
   * Only runs because onCreate enabled options menus.
   */
  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.fragment_settings, menu)
  }
  /**
   * The user item opens the user screen; every other item goes to the default handling.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.menu_user -> {
        startActivity(UserActivity.newIntent(requireContext()))
        return true
      }
      else -> return super.onOptionsItemSelected(item)
    }
  }
  /**
   * Asks for the cache size each time the screen comes to the front, so the summary reflects
   * changes made while away.
   */
  override fun onResume() {
    super.onResume()
    viewModel.getCacheSize()
  }
  /**
   * Pairs with presenter.attach in onCreatePreferences and drops the theme helper's observers when
   * the fragment is destroyed.
   */
  override fun onDestroy() {
    super.onDestroy()
    themeHelper.clearObservers()
    presenter.detach()
  }
  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    // Request codes of the screens opened for a result
    private const val RC_MORE_FEATURES = 292
    private const val RC_CLOUD_SYNC = 305
    private const val RC_ARRANGE_ALBUMS = 306
    /**
     * Boolean extra checked in the intent returned for RC_MORE_FEATURES.
     */
    private const val EXTRA_STARTUP_PAGE_FORCED = "extra.STARTUP_PAGE_FORCED"
    /**
     * Boolean argument read by the album picker; true is sent by the exclude entry and false by
     * the include entry.
     */
    private const val EXTRA_EXCLUDED = "EXTRA_EXCLUDED"
  }
}
