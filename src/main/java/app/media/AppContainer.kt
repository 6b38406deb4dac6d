package app.media

import android.content.Context
import androidx.work.WorkManager
import app.account.AccountRepository
import app.account.CloudAccountsRepository
import app.account.CloudSyncRepository
import app.account.PhotosRepository
import app.account.PropertiesRepository
import app.activity.MediasCache
import app.activity.dao.MediasDataSourceImpl
import app.map.ApiClients
import app.map.BaiduGeocoder
import app.map.PipPhotosRepository
import io.zalmedor.pipphotos.data.AppDatabase

/**
 * Hands the app-wide repositories to code outside the Dagger graph (view model factory, workers,
 * dialogs). Each repository keeps its own singleton; the application context is always passed on.
 * Java companions are reached as `X.Companion()`: from Kotlin `X.Companion` names the nested
 * class, and these companions keep their state in static fields and lock on the class.
 */
object AppContainer {

    /**
     * Lets Java reach the object as AppContainer.instance.
     */
    @JvmField
    val instance: AppContainer = this

    /**
     * JvmName gives Java the name getPropertiesRepository, matching the get-prefixed methods
     * below.
     */
    @JvmName("getPropertiesRepository")
    fun propertiesRepository(context: Context): PropertiesRepository =
        PropertiesRepository.getInstance(context.applicationContext)

    @JvmName("getPipPhotosRepository")
    fun pipPhotosRepository(context: Context): PipPhotosRepository =
        PipPhotosRepository.obtain(
            ApiClients.getOrCreatePipPhotosApi(),
            propertiesRepository(context)
        )

    fun getAccountRepository(context: Context): AccountRepository {
        val database = AppDatabase.getDatabase(context)
        // Built on the account and cloud file DAOs of one database, plus the PipPhotos repository,
        // which itself needs the properties repository.
        return AccountRepository.Companion().getOrCreate(
            database.accountDao(),
            database.cloudFileDao(),
            pipPhotosRepository(context)
        )
    }

    @JvmName("getCloudAccountsRepository")
    fun cloudAccountsRepository(context: Context): CloudAccountsRepository =
        CloudAccountsRepository.companion.getInstance(getAccountRepository(context))

    /**
     * Each call walks the whole chain: cloud accounts, account, PipPhotos and properties
     * repositories, each obtained through its own getter.
     */
    @JvmName("getCloudSyncRepository")
    fun cloudSyncRepository(context: Context): CloudSyncRepository =
        CloudSyncRepository.companion.getOrCreate(
            WorkManager.getInstance(context.applicationContext),
            AppDatabase.getDatabase(context).cloudSyncDao(),
            cloudAccountsRepository(context)
        )

    fun getPhotosRepository(context: Context): PhotosRepository =
        PhotosRepository.getOrCreate(
            context.applicationContext,
            propertiesRepository(context),
            AppDatabase.getDatabase(context).recycledFileDao()
        )

    fun getMediasCache(context: Context): MediasCache =
        MediasCache.Companion().obtain(MediasDataSourceImpl.getInstance(context.applicationContext))

    /**
     * Takes no context, since the geocoder depends only on the Baidu map API client.
     */
    fun getBaiduGeocoder(): BaiduGeocoder =
        BaiduGeocoder.Companion().getInstance(ApiClients.getOrCreateBaiduMapApi())
}
