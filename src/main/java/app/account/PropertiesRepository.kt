/*
 * Keeps the app's settings in one private SharedPreferences file and exposes each one as a typed
 * Kotlin property or get/set pair; every setter writes with apply(). Plain settings sit under
 * their own keys. Per-screen layout, span count, sorting, grid style and pinned order sit together
 * in one JSON object, and per-folder view settings sit in one JSON array, both managed by private
 * helpers. Album include/exclude lists and album covers are JSON strings that each call reads,
 * edits and writes back. Two values are cached in memory (the pinned order set and the center-crop
 * flag), so those should change only through this class.
 */
package app.account

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import app.theme.GsonUtils
import app.theme.LogUtils
import com.google.gson.JsonParser
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.api.pipphotos.data.AuthToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Key-value data
 *
 */
class PropertiesRepository(private val context: Context) {

    /**
     * Holds the shared instance and the key names; changing any key string orphans whatever was
     * already stored under the old name.
     */
    companion object {
        @Volatile
        private var INSTANCE: PropertiesRepository? = null

		val TAG: String = PropertiesRepository::class.java.simpleName

        private const val LOCAL_ALBUMS_PREFS = "local_albums"
        private const val LOCAL_ALL_PHOTOS_PREFS = "local_all_photos"
        private const val LOCAL_RECYCLED_PHOTOS = "local_recycled_photos"
        private const val PARSER_PREFS = "parser"
        private const val ALL_ALBUMS_PREFS = "key.ALL_ALBUMS_PREFS"
        private const val LOCAL_ALBUM_DETAILS_PREFS = "key.LOCAL_ALBUM_DETAILS_PREFS"
        private const val LAYOUT_MANAGER_PREF_KEY = "layout_manager"
        private const val LAYOUT_MODE = "layout_mode"
        private const val GRID_ITEM_STYLE = "grid_item_style"
        private const val SPAN_COUNT = "span_count"
        private const val SORTING = "sorting"
        private const val TOP_ORDER = "top_order"
        private const val PATH_KEY = "path"
        private const val CLOUD_FILES_LAYOUT_MANAGER = "cloud_files_layout_manager"
        private const val LOCAL_PHOTOS_GLOBAL_LAYOUT_MANAGER = "local_photos_global_layout_manager"
        private const val LOCAL_PHOTOS_GLOBAL_SPAN_COUNT = "local_photos_global_span_count"
        private const val INCLUDED_LOCAL_ALBUMS = "included_local_albums"
        private const val EXCLUDED_LOCAL_ALBUMS = "excluded_local_albums"
        private const val DELETE_STRATEGY = "delete_strategy"
        private const val CONTENT_STRATEGY = "key.CONTENT_STRATEGY"
        private const val NAV_BAR_STRATEGY = "nav_bar_strategy"
        private const val LAST_NETWORK = "key.LAST_NETWORK"
        private const val PRIVACY_POLICY = "key.PRIVACY_POLICY"
        private const val AUTH_TOKEN = "auth_token"
        private const val SMALL_FILES_HIDDEN = "small_files_hidden"
        private const val CLOUD_FILES_LOAD_PHOTOS = "cloud_files_load_photos"
        private const val INCLUDE_VIDEOS = "include_videos"
        private const val NIGHT_MODE = "night_mode"
        private const val STARTUP_PAGE = "startup_page"
        private const val KEY_STARTUP_PAGE = "key.STARTUP_PAGE"
        private const val COLOR_PRIMARY = "key.COLOR_PRIMARY"
        private const val COLOR_ACCENT = "key.COLOR_ACCENT"
        private const val COLOR_SCHEME_ID = "color_scheme_id"
        private const val CLOUD_SYNC_UNIQUE_ACCOUNT_ID = "cloud_sync_unique_account_id"
        private const val CLOUD_SYNC_ONLY_WIFI = "cloud_sync_only_wifi"
        private const val CLOUD_UPLOAD_ONLY_WIFI = "cloud_upload_only_wifi"
        private const val LAST_LOCAL_FOLDER = "last_local_folder"
        private const val TREE_URI = "tree_uri"
        private const val DISCLAIMER = "disclaimer"
        private const val DETAILS_AT_BOTTOM = "details_at_bottom"
        private const val THUMBNAIL_BAR_AT_BOTTOM = "thumbnail_bar_at_bottom"
        private const val CENTER_CROP = "center_crop"
        private const val AUTO_ROTATION = "auto_rotation"
        private const val LOCAL_TABS = "key.LOCAL_TABS"
        private const val FOLLOW_NIGHT_MODE = "key.FOLLOW_NIGHT_MODE"
        private const val USE_BOTTOM_APP_BAR = "key.USE_BOTTOM_APP_BAR"
        private const val PHOTO_VIEW_AUTO_HIDE = "photo_view_auto_hide"
        private const val DELETE_STRATEGY_VISIBLE = "delete_strategy_visible"
        private const val CLOUD_VISIBLE = "cloud_visible"
        private const val IS_GLOBAL_LAYOUT_MANAGER = "is_global_layout_manager"
        private const val IS_GLOBAL_SORT = "is_global_sort"
        private const val LOCAL_PHOTO_NAME = "local_photo_name"
        private const val LOCAL_ALBUM_DETAILS_GLOBAL_SORT = "local_album_details_global_sort"
        private const val CLOUD_FILES_SORT = "cloud_files_sort"
        private const val CLOUD_FILES_SPAN_COUNT = "cloud_files_span_count"
        private const val SWIPE_BACK = "key.SWIPE_BACK"
        private const val LOCAL_ALBUM_COVER = "key.LOCAL_ALBUM_COVER"
        private const val USERNAME = "key.USERNAME"
        private const val PASSWORD = "key.PASSWORD"
        private const val BASE_URL = "key.BASE_URL"
        private const val ROOT_PATH = "key.ROOT_PATH"
        private const val PARENT_NAME = "key.PARENT_NAME"
        private const val PARENT_HREF = "key.PARENT_HREF"

        /**
         * Returns the stored instance when there is one; otherwise it builds one inside a
         * synchronized block, and also() then stores the result in INSTANCE, so later calls reuse
         * the same object and its in-memory caches.
         */
        fun getInstance(context: Context): PropertiesRepository {
            return INSTANCE ?: synchronized(PhotosRepository::class) {
                INSTANCE ?: PropertiesRepository(context)
            }.also { INSTANCE = it }
        }
    }

    private val defaultLayoutManager = LayoutManagerType.GRID_LAYOUT_MANAGER
    /**
     * Fallback column count for every span-count getter below, read from an integer resource when
     * the repository is built.
     */
    private val defaultSpanCount = context.resources.getInteger(R.integer.recycler_grid_item_span_count)

    /**
     * The file name is the package name plus "_properties", so every key below lives in that one
     * private file.
     */
    private val sharedPreferences =
            context.getSharedPreferences(context.packageName + "_properties", Context.MODE_PRIVATE)

    /**
     * In-memory copy of the pinned album paths; a LinkedHashSet keeps insertion order and drops
     * duplicates, and the topOrder getter fills it lazily.
     */
    private val topOrderPaths = linkedSetOf<String>()
    /**
     * 30 * 1024 = 30720; a fixed value, not stored in preferences.
     */
    val fileSizeLimit = 30 * 1024L

    /**
     * Stored inside the all-albums JSON under the "local_recycled_photos" entry, not as a
     * top-level key, so it sits next to that screen's span count.
     */
    var localRecycledLayoutManager: LayoutManagerType
        get() = getLayoutManager(LOCAL_RECYCLED_PHOTOS)
        set(value) = setRecyclerLayoutManager(LOCAL_RECYCLED_PHOTOS, value)

    var cloudFilesLayoutManager: LayoutManagerType
        get() {
            // This screen defaults to the linear layout, while the other layout getters default to
            // defaultLayoutManager (grid); valueOf throws if the stored name is not a
            // LayoutManagerType constant.
            val value = sharedPreferences.getString(CLOUD_FILES_LAYOUT_MANAGER, LayoutManagerType.LINEAR_LAYOUT_MANAGER.name)
            return LayoutManagerType.valueOf(value!!)
        }
        set(value) = sharedPreferences.edit().putString(CLOUD_FILES_LAYOUT_MANAGER, value.name).apply()

    var localPhotosGlobalLayoutManager: LayoutManagerType
        get() {
            val value = sharedPreferences.getString(LOCAL_PHOTOS_GLOBAL_LAYOUT_MANAGER, defaultLayoutManager.name)
            return LayoutManagerType.valueOf(value!!)
        }
        set(value) = sharedPreferences.edit().putString(LOCAL_PHOTOS_GLOBAL_LAYOUT_MANAGER, value.name).apply()

    var localPhotosGlobalSpanCount: Int
        get() = sharedPreferences.getInt(LOCAL_PHOTOS_GLOBAL_SPAN_COUNT, defaultSpanCount)
        set(value) = sharedPreferences.edit().putInt(LOCAL_PHOTOS_GLOBAL_SPAN_COUNT, value).apply()

    /**
     * Each screen key ("local_albums", "parser" and so on) gets its own "span_count" inside the
     * all-albums JSON, so screens keep separate column counts.
     */
    var localAlbumsSpanCount: Int
        get() = getSpanCount(LOCAL_ALBUMS_PREFS, defaultSpanCount)
        set(value) = setSpanCount(LOCAL_ALBUMS_PREFS, value)

    /**
     * Read-only here; writes go through setLocalAllPhotosSpanCount, which stores under the same
     * "local_all_photos" entry.
     */
    val localAllPhotosSpanCount: Int
        get() = getSpanCount(LOCAL_ALL_PHOTOS_PREFS, defaultSpanCount)

    var localRecycledSpanCount: Int
        get() = getSpanCount(LOCAL_RECYCLED_PHOTOS, defaultSpanCount)
        set(value) = setSpanCount(LOCAL_RECYCLED_PHOTOS, value)

    var parserSpanCount: Int
        get() = getSpanCount(PARSER_PREFS, defaultSpanCount)
        set(value) = setSpanCount(PARSER_PREFS, value)

    /**
     * Returns 1028 until a value is saved for "local_albums"; the integer is stored and returned
     * as is, and nothing in this file interprets it.
     */
    var localAlbumsSorting: Int
        get() = getSorting(LOCAL_ALBUMS_PREFS, 1028)
        set(value) = setSorting(LOCAL_ALBUMS_PREFS, value)

    var localAllPhotosSorting: Int
        get() = getSorting(LOCAL_ALL_PHOTOS_PREFS, 1026)
        set(value) = setSorting(LOCAL_ALL_PHOTOS_PREFS, value)

    /**
     * Parsed fresh from the stored JSON array on every access, so repeated entries collapse into
     * one and stored order is kept.
     */
    val includedLocalAlbums: Set<String>
        get() = getPathsFromJsonArray(INCLUDED_LOCAL_ALBUMS)

    val excludedLocalAlbums: Set<String>
        get() = getPathsFromJsonArray(EXCLUDED_LOCAL_ALBUMS)

    /**
     * Kept in the "local_albums" entry of the all-albums JSON under "grid_item_style", falling
     * back to SQUARE; an unknown stored name makes valueOf throw.
     */
    var gridItemStyle: CropShape
        get() = CropShape.valueOf(getAllAlbumsProperty(LOCAL_ALBUMS_PREFS, GRID_ITEM_STYLE, CropShape.SQUARE.name) as String)
        set(value) = saveAllAlbumsProperty(LOCAL_ALBUMS_PREFS, GRID_ITEM_STYLE, value.name)

    /**
     * Read-only here; setLayoutMode writes the same "local_albums" / "layout_mode" slot.
     */
    val layoutMode: ViewMode
        get() = ViewMode.valueOf(getAllAlbumsProperty(LOCAL_ALBUMS_PREFS, LAYOUT_MODE, ViewMode.DEFAULT.name) as String)

	var deleteStrategy: DeleteMode
        get() = DeleteMode.valueOf(sharedPreferences.getString(DELETE_STRATEGY, DeleteMode.RECYCLE_BIN.name)!!)
        set(value) = sharedPreferences.edit().putString(DELETE_STRATEGY, value.name).apply()

    var contentStrategy: ThemePalette
        get() = ThemePalette.valueOf(sharedPreferences.getString(CONTENT_STRATEGY, ThemePalette.LIGHT.name)!!)
        set(value) = sharedPreferences.edit().putString(CONTENT_STRATEGY, value.name).apply()

	var navBarStrategy: Theme
        get() = Theme.valueOf(sharedPreferences.getString(NAV_BAR_STRATEGY, Theme.LIGHT.name)!!)
        set(value) = sharedPreferences.edit().putString(NAV_BAR_STRATEGY, value.name).apply()

    var isPrivacyPolicy: Boolean
        get() = sharedPreferences.getBoolean(PRIVACY_POLICY, true)
        set(value) = sharedPreferences.edit().putBoolean(PRIVACY_POLICY, value).apply()

    /**
     * Kept as a JSON string produced by GsonUtils; a missing key reads as null, and setting null
     * removes the key instead of storing a null string.
     */
    var authToken: AuthToken?
        get() {
            val authTokenValue = sharedPreferences.getString(AUTH_TOKEN, null)
            return if (authTokenValue != null) {
                GsonUtils.fromJson(authTokenValue, AuthToken::class.java)
            } else {
                null
            }
        }
        set(authToken) {
            if (authToken != null) {
                sharedPreferences.edit().putString(AUTH_TOKEN, GsonUtils.toJson(authToken)).apply()
            } else {
                sharedPreferences.edit().remove(AUTH_TOKEN).apply()
            }
        }

    var isSmallFilesHidden: Boolean
        get() = sharedPreferences.getBoolean(SMALL_FILES_HIDDEN, false)
        set(value) = sharedPreferences.edit().putBoolean(SMALL_FILES_HIDDEN, value).apply()

    var cloudFilesLoadPhotos: Boolean
        get() = sharedPreferences.getBoolean(CLOUD_FILES_LOAD_PHOTOS, false)
        set(value) = sharedPreferences.edit().putBoolean(CLOUD_FILES_LOAD_PHOTOS, value).apply()

    var nightMode: Int
        get() = sharedPreferences.getInt(NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_NO)
        set(value) = sharedPreferences.edit().putInt(NIGHT_MODE, value).apply()

    var startupPage: Int
        get() = sharedPreferences.getInt(STARTUP_PAGE, 0)
        set(startupPage) = sharedPreferences.edit().putInt(STARTUP_PAGE, startupPage).apply()

    /**
     * Falls back to the colorPrimary resource until a color is saved, so a theme resource change
     * only shows while nothing is stored.
     */
    @get:ColorInt
    @setparam:ColorInt
    var primaryColor: Int
        get() = sharedPreferences.getInt(COLOR_PRIMARY, ContextCompat.getColor(context, R.color.colorPrimary))
        set(newColor) = sharedPreferences.edit().putInt(COLOR_PRIMARY, newColor).apply()

    @get:ColorInt
    @setparam:ColorInt
    var accentColor: Int
        get() = sharedPreferences.getInt(COLOR_ACCENT, ContextCompat.getColor(context, R.color.colorAccent))
        set(newColor) = sharedPreferences.edit().putInt(COLOR_ACCENT, newColor).apply()

    /**
     * Returns "default" while unset; because the type allows null, passing null to putString
     * stores nothing, which reads back as "default".
     */
    var colorSchemeId: String?
        get() = sharedPreferences.getString(COLOR_SCHEME_ID, "default")
        set(colorSchemeId) = sharedPreferences.edit().putString(COLOR_SCHEME_ID, colorSchemeId).apply()

    fun setCloudSyncAccountId(uuid: String?) {
        sharedPreferences.edit().putString(CLOUD_SYNC_UNIQUE_ACCOUNT_ID, uuid).apply()
    }

    var isCloudSyncOnlyWifi: Boolean
        get() = sharedPreferences.getBoolean(CLOUD_SYNC_ONLY_WIFI, false)
        set(value) = sharedPreferences.edit().putBoolean(CLOUD_SYNC_ONLY_WIFI, value).apply()

    var isCloudUploadOnlyWifi: Boolean
        get() = sharedPreferences.getBoolean(CLOUD_UPLOAD_ONLY_WIFI, false)
        set(value) = sharedPreferences.edit().putBoolean(CLOUD_UPLOAD_ONLY_WIFI, value).apply()

    var lastLocalFolder: String?
        get() = sharedPreferences.getString(LAST_LOCAL_FOLDER, null)
        set(lastLocalFolder) = sharedPreferences.edit().putString(LAST_LOCAL_FOLDER, lastLocalFolder).apply()

    var treeUri: String?
        get() = sharedPreferences.getString(TREE_URI, null)
        set(treeUri) = sharedPreferences.edit().putString(TREE_URI, treeUri).apply()

    var isDisclaimer: Boolean
        get() = sharedPreferences.getBoolean(DISCLAIMER, true)
        set(disclaimer) = sharedPreferences.edit().putBoolean(DISCLAIMER, disclaimer).apply()

    var isDetailsAtBottom: Boolean
        get() = sharedPreferences.getBoolean(DETAILS_AT_BOTTOM, false)
        set(detailsAtBottom) = sharedPreferences.edit().putBoolean(DETAILS_AT_BOTTOM, detailsAtBottom).apply()

    var isThumbnailBarAtBottom: Boolean
        get() = sharedPreferences.getBoolean(THUMBNAIL_BAR_AT_BOTTOM, true)
        set(value) = sharedPreferences.edit().putBoolean(THUMBNAIL_BAR_AT_BOTTOM, value).apply()

    /**
     * After the first read the value comes only from centerCropCache, so a write to the
     * CENTER_CROP key that bypasses this setter (for example through removeKey) is not seen until
     * a new instance is created.
     */
    var isCenterCrop: Boolean
        get() {
            if (centerCropCache == null) {
                centerCropCache = sharedPreferences.getBoolean(CENTER_CROP, true)
            }
            return centerCropCache!!
        }
        set(centerCrop) {
            this.centerCropCache = centerCrop
            sharedPreferences.edit().putBoolean(CENTER_CROP, centerCrop).apply()
        }

    /**
     * Null means not yet loaded; the isCenterCrop setter updates it before writing, so the cache
     * and the stored value change together.
     */
    private var centerCropCache: Boolean? = null

    var isAutoRotation: Boolean
        get() = sharedPreferences.getBoolean(AUTO_ROTATION, false)
        set(autoRotate) = sharedPreferences.edit().putBoolean(AUTO_ROTATION, autoRotate).apply()

    var isVelmeTec: Boolean
        get() = sharedPreferences.getBoolean(LOCAL_TABS, false)
        set(velmeTec) = sharedPreferences.edit().putBoolean(LOCAL_TABS, velmeTec).apply()

    var isFollowNightMode: Boolean
        get() = sharedPreferences.getBoolean(FOLLOW_NIGHT_MODE, true)
        set(value) = sharedPreferences.edit().putBoolean(FOLLOW_NIGHT_MODE, value).apply()

    var isUseBottomAppBar: Boolean
        get() = sharedPreferences.getBoolean(USE_BOTTOM_APP_BAR, false)
        set(value) = sharedPreferences.edit().putBoolean(USE_BOTTOM_APP_BAR, value).apply()

    var isPhotoViewAutoHide: Boolean
        get() = sharedPreferences.getBoolean(PHOTO_VIEW_AUTO_HIDE, true)
        set(value) = sharedPreferences.edit().putBoolean(PHOTO_VIEW_AUTO_HIDE, value).apply()

    var isDeleteStrategyVisible: Boolean
        get() = sharedPreferences.getBoolean(DELETE_STRATEGY_VISIBLE, true)
        set(value) = sharedPreferences.edit().putBoolean(DELETE_STRATEGY_VISIBLE, value).apply()

    var isIncludeVideos: Boolean
        get() = sharedPreferences.getBoolean(INCLUDE_VIDEOS, true)
        set(value) = sharedPreferences.edit().putBoolean(INCLUDE_VIDEOS, value).apply()

    var isParser: Boolean
        get() = sharedPreferences.getBoolean(PARSER_PREFS, true)
        set(value) = sharedPreferences.edit().putBoolean(PARSER_PREFS, value).apply()

    var isCloudVisible: Boolean
        get() = sharedPreferences.getBoolean(CLOUD_VISIBLE, true)
        set(value) = sharedPreferences.edit().putBoolean(CLOUD_VISIBLE, value).apply()

    /**
     * When true (the default), getPathLayoutManager and getPathSpanCount ignore per-folder entries
     * and use the global values.
     */
    var isGlobalLayoutManager: Boolean
        get() = sharedPreferences.getBoolean(IS_GLOBAL_LAYOUT_MANAGER, true)
        set(value) = sharedPreferences.edit().putBoolean(IS_GLOBAL_LAYOUT_MANAGER, value).apply()

    /**
     * When true (the default), getPathSortOrder uses localAlbumDetailsGlobalSort and ignores
     * per-folder sorting.
     */
    var isGlobalSort: Boolean
        get() = sharedPreferences.getBoolean(IS_GLOBAL_SORT, true)
        set(value) = sharedPreferences.edit().putBoolean(IS_GLOBAL_SORT, value).apply()

    var isLocalPhotoName: Boolean
        get() = sharedPreferences.getBoolean(LOCAL_PHOTO_NAME, false)
        set(value) = sharedPreferences.edit().putBoolean(LOCAL_PHOTO_NAME, value).apply()

    var localAlbumDetailsGlobalSort: Int
        get() = sharedPreferences.getInt(LOCAL_ALBUM_DETAILS_GLOBAL_SORT, 1026)
        set(value) = sharedPreferences.edit().putInt(LOCAL_ALBUM_DETAILS_GLOBAL_SORT, value).apply()

    var cloudFilesSort: Int
        get() = sharedPreferences.getInt(CLOUD_FILES_SORT, 1026)
        set(value) = sharedPreferences.edit().putInt(CLOUD_FILES_SORT, value).apply()

    var cloudFilesSpanCount: Int
        get() = sharedPreferences.getInt(CLOUD_FILES_SPAN_COUNT, defaultSpanCount)
        set(value) = sharedPreferences.edit().putInt(CLOUD_FILES_SPAN_COUNT, value).apply()

    var swipeBack: PageEvent
        get() = PageEvent.valueOf(sharedPreferences.getString(SWIPE_BACK, PageEvent.START.name)!!)
        set(value) = sharedPreferences.edit().putString(SWIPE_BACK, value.name).apply()

    var isLastNetwork: Boolean
        get() = sharedPreferences.getBoolean(LAST_NETWORK, true)
        set(value) = sharedPreferences.edit().putBoolean(LAST_NETWORK, value).apply()

    /**
     * An empty cache counts as not loaded, so when nothing is pinned each access parses "[]" again
     * and returns an empty set. The returned set is the live cache itself.
     */
    val topOrder: Set<String>
        get() {
            if (topOrderPaths.isNotEmpty()) {
                return topOrderPaths
            }

            // Stored as a JSON array string in the "local_albums" entry under "top_order"; "[]" is
            // used when nothing has been saved.
            val topOrderArrayStr = getAllAlbumsProperty(LOCAL_ALBUMS_PREFS, TOP_ORDER, "[]") as String
            val topOrderArray = JSONArray(topOrderArrayStr)
            for (index in 0 until topOrderArray.length()) {
                topOrderPaths.add(topOrderArray.getString(index))
            }

            return topOrderPaths
        }

    /**
     * Replaces the cache and the stored array in the same order as the given list; a path repeated
     * in the list appears twice in the JSON but once in the cache.
     */
    fun setTopOrder(paths: List<String>) {
        topOrderPaths.clear()

        val topOrderArray = JSONArray()
        for (str in paths) {
            topOrderPaths.add(str)
            topOrderArray.put(str)
        }

        saveAllAlbumsProperty(LOCAL_ALBUMS_PREFS, TOP_ORDER, topOrderArray.toString())
    }

	/**
	 * The path is used as the entry name inside the all-albums JSON, so any screen key works here;
	 * an unset entry yields the grid default.
	 */
	fun getLayoutManager(path: String): LayoutManagerType {
        return LayoutManagerType.valueOf(getAllAlbumsProperty(path, LAYOUT_MANAGER_PREF_KEY, defaultLayoutManager.name) as String)
    }

	/**
	 * The as Int cast holds because an Int default makes getAllAlbumsProperty go through optInt.
	 */
	fun getSpanCount(path: String, defaultValue: Int): Int {
        return getAllAlbumsProperty(path, SPAN_COUNT, defaultValue) as Int
    }

	fun getSorting(path: String, default: Int): Int {
        return getAllAlbumsProperty(path, SORTING, default) as Int
    }

	/**
	 * Always writes the "local_albums" entry, whatever screen calls it; use
	 * setRecyclerLayoutManager to target another entry.
	 */
	fun setLayoutManager(layoutManagerType: LayoutManagerType) {
        saveAllAlbumsProperty(LOCAL_ALBUMS_PREFS, LAYOUT_MANAGER_PREF_KEY, layoutManagerType.name)
    }

	fun setLayoutMode(layoutMode: ViewMode) {
        saveAllAlbumsProperty(LOCAL_ALBUMS_PREFS, LAYOUT_MODE, layoutMode.name)
    }

	fun setLocalAllPhotosSpanCount(localAllPhotosSpanCount: Int) {
        setSpanCount(LOCAL_ALL_PHOTOS_PREFS, localAllPhotosSpanCount)
    }

	fun setRecyclerLayoutManager(path: String, layoutManagerType: LayoutManagerType) {
        saveAllAlbumsProperty(path, LAYOUT_MANAGER_PREF_KEY, layoutManagerType.name)
    }

	fun setSpanCount(path: String, spanCount: Int) {
        saveAllAlbumsProperty(path, SPAN_COUNT, spanCount)
    }

	fun setSorting(path: String, sorting: Int) {
        saveAllAlbumsProperty(path, SORTING, sorting)
    }

	/**
	 * An empty set only logs and returns. Paths are appended with no check for duplicates, so an
	 * existing path is stored again; readers collapse repeats through getPathsFromJsonArray.
	 */
	fun addExcludedLocalAlbums(paths: Set<String>) {
        if (paths.isEmpty()) {
            LogUtils.logDebug(TAG, "addExcludedLocalAlbums: path set is empty")
            return
        }

        val excludedPathsStr = sharedPreferences.getString(EXCLUDED_LOCAL_ALBUMS, "[]")
        // Parsed with Gson's JsonParser, unlike the org.json types used elsewhere; the stored
        // value must be a JSON array or asJsonArray throws.
        val excludedJsonArray = JsonParser().parse(excludedPathsStr).asJsonArray
        for (e in paths) {
            excludedJsonArray.add(e)
        }

        sharedPreferences.edit().putString(EXCLUDED_LOCAL_ALBUMS, excludedJsonArray.toString()).apply()
    }

    /**
     * removeAll drops every copy of each path, including copies left by repeated adds; paths that
     * are not stored change nothing.
     */
    fun removeExcludedLocalAlbums(paths: Set<String>) {
        if (paths.isEmpty()) {
            LogUtils.logDebug(TAG, "removeExcludedLocalAlbums: path set is empty")
            return
        }

        val excludedPathsStr = sharedPreferences.getString(EXCLUDED_LOCAL_ALBUMS, "[]")
        val excludedJsonArray = JsonParser().parse(excludedPathsStr).asJsonArray
        for (e in paths) {
            excludedJsonArray.removeAll { it.asString == e }
        }

        sharedPreferences.edit().putString(EXCLUDED_LOCAL_ALBUMS, excludedJsonArray.toString()).apply()
    }

    /**
     * Same read-append-write cycle as addExcludedLocalAlbums, on the included list.
     */
    fun addIncludedLocalAlbums(paths: Set<String>) {
        if (paths.isEmpty()) {
            LogUtils.logDebug(TAG, "addIncludedLocalAlbums: path set is empty")
            return
        }

        val str = sharedPreferences.getString(INCLUDED_LOCAL_ALBUMS, "[]")
        val jsonArray = JsonParser().parse(str).asJsonArray
        for (e in paths) {
            jsonArray.add(e)
        }

        sharedPreferences.edit().putString(INCLUDED_LOCAL_ALBUMS, jsonArray.toString()).apply()
    }

    /**
     * Same as removeExcludedLocalAlbums, on the included list; all copies of a matching path are
     * removed.
     */
    fun removeIncludedLocalAlbums(paths: Set<String>) {
        if (paths.isEmpty()) {
            LogUtils.logDebug(TAG, "removeIncludedLocalAlbums: path set is empty")
            return
        }

        val str = sharedPreferences.getString(INCLUDED_LOCAL_ALBUMS, "[]")
        val jsonArray = JsonParser().parse(str).asJsonArray
        for (e in paths) {
            jsonArray.removeAll { it.asString == e }
        }

        sharedPreferences.edit().putString(INCLUDED_LOCAL_ALBUMS, jsonArray.toString()).apply()
    }

    /**
     * Builds a fresh HashMap from the stored JSON object (folder path to cover string) on each
     * access; edits to the result are not saved.
     */
    val localAlbumCovers: Map<String, String>
        get() {

            val string = sharedPreferences.getString(LOCAL_ALBUM_COVER, "{}")!!
            val json = JSONObject(string)
            val iterator = json.keys()
            val map = HashMap<String, String>()

            while (iterator.hasNext()) {
                val path = iterator.next()
                val cover = json.getString(path)
                map[path] = cover
            }

            return map
        }

	/**
	 * put replaces any earlier cover for the same folder, so each folder keeps at most one cover.
	 */
	fun putLocalAlbumCover(parentPath: String, cover: String) {
        val string = sharedPreferences.getString(LOCAL_ALBUM_COVER, "{}")!!
        val json = JSONObject(string)
        json.put(parentPath, cover)
        sharedPreferences.edit().putString(LOCAL_ALBUM_COVER, json.toString()).apply()
    }

	/**
	 * Removing a folder that has no cover still rewrites the same JSON.
	 */
	fun removeLocalAlbumCover(parentPath: String) {
        val string = sharedPreferences.getString(LOCAL_ALBUM_COVER, "{}")!!
        val json = JSONObject(string)
        json.remove(parentPath)
        sharedPreferences.edit().putString(LOCAL_ALBUM_COVER, json.toString()).apply()
    }

    /**
     * Example: with isGlobalLayoutManager true every folder gets localPhotosGlobalLayoutManager;
     * with it false, a folder that has no saved entry gets the grid default.
     */
    fun getPathLayoutManager(path: String): LayoutManagerType {
        if (isGlobalLayoutManager) {
            return localPhotosGlobalLayoutManager
        }

        return LayoutManagerType.valueOf(getListItemProperty(LOCAL_ALBUM_DETAILS_PREFS,
                path, LAYOUT_MANAGER_PREF_KEY, defaultLayoutManager.name) as String)
    }

    /**
     * Writes both the global value and the folder's own entry, so whichever mode
     * isGlobalLayoutManager picks later reflects this choice.
     */
    fun setPathLayoutManagerAndSave(path: String, layoutManagerType: LayoutManagerType) {
        localPhotosGlobalLayoutManager = layoutManagerType
        saveListItemProperty(LOCAL_ALBUM_DETAILS_PREFS, path, LAYOUT_MANAGER_PREF_KEY, layoutManagerType.name)
    }

    /**
     * Same choice as getPathLayoutManager, falling back to defaultSpanCount for folders with no
     * saved span count.
     */
    fun getPathSpanCount(path: String): Int {
        if (isGlobalLayoutManager) {
            return localPhotosGlobalSpanCount
        }

        return getListItemProperty(LOCAL_ALBUM_DETAILS_PREFS,
                path, SPAN_COUNT, defaultSpanCount) as Int
    }

    /**
     * Like setPathLayoutManagerAndSave, this updates the global span count as well as the folder's
     * entry.
     */
    fun setPathSpanCount(path: String, spanCount: Int) {
        localPhotosGlobalSpanCount = spanCount
        saveListItemProperty(LOCAL_ALBUM_DETAILS_PREFS, path, SPAN_COUNT, spanCount)
    }

    /**
     * With isGlobalSort false, a folder with no saved sorting gets 1026, the same default as
     * localAlbumDetailsGlobalSort.
     */
    fun getPathSortOrder(path: String): Int {
        if (isGlobalSort) {
            return localAlbumDetailsGlobalSort
        }

        return getListItemProperty(LOCAL_ALBUM_DETAILS_PREFS,
                path, SORTING, 1026) as Int
    }

    /**
     * Sets the global sort too, so switching isGlobalSort on afterwards shows this latest choice.
     */
    fun setPathSort(path: String, sort: Int) {
        localAlbumDetailsGlobalSort = sort
        saveListItemProperty(LOCAL_ALBUM_DETAILS_PREFS, path, SORTING, sort)
    }

    /**
     * Adds the path when it is not pinned and removes it when it is, then writes the whole cached
     * set back as a JSON array in "local_albums".
     */
    fun toggleTopOrder(path: String) {
        // Reading topOrder first loads the cache from storage; without it an empty cache would be
        // toggled and saved, replacing every stored pinned path with just this one.
        this.topOrder
        topOrderPaths.apply {
            if (contains(path)) {
                remove(path)
            } else {
                add(path)
            }
            saveAllAlbumsProperty(LOCAL_ALBUMS_PREFS, TOP_ORDER, JSONArray().apply {
                for (str in topOrderPaths) {
                    put(str)
                }
            }.toString())
        }
    }

    /**
     * Removes the four credential keys in one edit, so they disappear together.
     */
    fun clearCredentials() {
        sharedPreferences.edit()
                .remove(USERNAME)
                .remove(PASSWORD)
                .remove(BASE_URL)
                .remove(ROOT_PATH)
                .apply()
    }

	fun clearStartupPage() {
        sharedPreferences.edit()
                .remove(KEY_STARTUP_PAGE)
                .apply()
    }

	fun clearParentInfo() {
        sharedPreferences.edit()
                .remove(PARENT_NAME)
                .remove(PARENT_HREF)
                .apply()
    }

    /**
     * Takes a raw key name; removing a key that this class caches does not clear that cache.
     */
    fun removeKey(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    /**
     * Read-modify-write on one JSON object shaped like
     * {"local_albums":{"span_count":3,"sorting":…}}; the whole object is written back on every
     * call, so values of other entries are kept.
     */
    private fun saveAllAlbumsProperty(album: String, property: String, value: Any) {
        val string = sharedPreferences.getString(ALL_ALBUMS_PREFS, "{}")!!
        val jsonObject = JSONObject(string)
        // An album with no entry yet starts from an empty object; a stored value that is not an
        // object is also replaced with an empty one.
        val albumJsonObject = jsonObject.optJSONObject(album) ?: JSONObject("{}")

        albumJsonObject.put(property, value)

        // The put above has already run, but a value that is neither Int nor String throws here
        // before anything is written, so storage stays unchanged.
        when (value) {
            is Int -> { }
            is String -> { }
            else -> throw UnsupportedOperationException("Not support this type: " + value::class.java)
        }

        jsonObject.put(album, albumJsonObject)
        LogUtils.logInfo(TAG, "saveLocalProperty: $jsonObject")

        sharedPreferences.edit().putString(ALL_ALBUMS_PREFS, jsonObject.toString()).apply()
    }

    /**
     * Returns defaultValue when the JSON is absent, the album entry is missing or the property is
     * missing; only Int and String defaults are looked up.
     */
    private fun getAllAlbumsProperty(album: String, property: String, defaultValue: Any): Any {
        val string = sharedPreferences.getString(ALL_ALBUMS_PREFS, null)
        if (string != null) {
            val json = JSONObject(string)
            val albumJsonObject = json.optJSONObject(album)
            when (defaultValue) {
                is Int -> {
                    // optInt accepts a stored number, or a string holding a number, and falls back
                    // to the default otherwise.
                    return albumJsonObject?.optInt(property, defaultValue) ?: defaultValue
                }
                is String -> {
                    return albumJsonObject?.optString(property, defaultValue) ?: defaultValue
                }
                // unsupported types yield the exception itself as the value
                else -> return UnsupportedOperationException("Not support this type: " + defaultValue::class.java)
            }
        }

        return defaultValue
    }

    /**
     * Keeps per-folder settings as a JSON array of objects, each with "path" plus property keys;
     * only the first object whose path matches is updated.
     */
    private fun saveListItemProperty(listKey: String, path: String, property: String, value: Any) {
        val pathJsonArrayStr = sharedPreferences.getString(listKey, "[]")

        val imagesJsonArray = JSONArray(pathJsonArrayStr)
        var pathJsonObject: JSONObject? = null
        for (index in 0 until imagesJsonArray.length()) {
            val itemJsonObject = imagesJsonArray[index] as JSONObject
            val localPath = itemJsonObject.getString(PATH_KEY)
            if (localPath == path) {
                // The matching object is taken out and put back at the end of the array, so the
                // folder saved last is always last; other objects keep their relative order.
                imagesJsonArray.remove(index)
                pathJsonObject = itemJsonObject
                break
            }
        }

        if (pathJsonObject == null) {
            pathJsonObject = JSONObject()
        }

        pathJsonObject.put(PATH_KEY, path) // write path first

        when (value) {
            is Int -> pathJsonObject.put(property, value)
            is String -> pathJsonObject.put(property, value)
            else -> throw UnsupportedOperationException("Not support this type: " + value::class.java)
        }

        imagesJsonArray.put(pathJsonObject)
        sharedPreferences.edit().putString(listKey, imagesJsonArray.toString()).apply()
    }

    /**
     * Reads a JSON array of strings into a LinkedHashSet, which drops repeats and keeps first-seen
     * order; an absent key gives an empty set.
     */
    private fun getPathsFromJsonArray(key: String): Set<String> {
        val excludedPathsStr = sharedPreferences.getString(key, "[]")
        val excludedJsonArray = JsonParser().parse(excludedPathsStr).asJsonArray
        val excludedLocalAlbumsSize = excludedJsonArray.size()
        val excludedLocalAlbums = linkedSetOf<String>()
        for (index in 0 until excludedLocalAlbumsSize) {
            val excludedLocalAlbum = excludedJsonArray[index].asString
            excludedLocalAlbums.add(excludedLocalAlbum)
        }

        return excludedLocalAlbums
    }

    /**
     * Scans the same array shape as saveListItemProperty for the first object whose "path" equals
     * the argument, then reads one property from it.
     */
    private fun getListItemProperty(listKey: String, path: String, property: String, defaultValue: Any): Any {
        val pathJsonArrayStr = sharedPreferences.getString(listKey, "[]")

        val imagesJsonArray = JSONArray(pathJsonArrayStr)
        var pathJsonObject: JSONObject? = null
        for (index in 0 until imagesJsonArray.length()) {
            val itemJsonObject = imagesJsonArray[index] as JSONObject
            val localPath = itemJsonObject.getString(PATH_KEY)
            if (localPath == path) {
                // This removal changes only the parsed local copy and is never saved, so reading
                // leaves stored order unchanged.
                imagesJsonArray.remove(index)
                pathJsonObject = itemJsonObject
                break
            }
        }

        when (defaultValue) {
            is Int -> return pathJsonObject?.optInt(property, defaultValue) ?: defaultValue
            is String -> return pathJsonObject?.optString(property, defaultValue) ?: defaultValue
            // unsupported types yield the exception itself as the value
            else -> return UnsupportedOperationException("Not support this type: " + defaultValue::class.java)
        }
    }

    /**
     * Reads any key as a Long; a key stored with another type makes SharedPreferences throw
     * ClassCastException.
     */
    fun getLongProperty(name: String, default: Long): Long {
        return sharedPreferences.getLong(name, default)
    }

}
