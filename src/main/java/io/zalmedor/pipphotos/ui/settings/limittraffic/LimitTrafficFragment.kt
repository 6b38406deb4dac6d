/*
 * Shows three boolean cloud settings as checkboxes and keeps each one in step with
 * PropertiesRepository. onAttach injects the repository through LimitTrafficComponent, which must
 * happen before onCreatePreferences reads it. Preferences are inflated from pref_limit_traffic,
 * and each checkbox is set from its stored value. Its change listener then writes the new Boolean
 * back to the repository.
 */
package io.zalmedor.pipphotos.ui.settings.limittraffic

import android.content.Context
import android.os.Bundle
import app.photos.core.ui.settings.limittraffic.LimitTrafficComponent
import app.photos.core.data.PropertiesRepository
import app.photos.core.util.setTitle
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.preference.CheckBoxPreference
import io.zalmedor.pipphotos.ui.base.BasePreferenceFragment
import javax.inject.Inject

/** `LimitTrafficFragment` is a subclass of the [BasePreferenceFragment].  */
class LimitTrafficFragment : BasePreferenceFragment() {

    /**
     * Assigned by inject() in onAttach; any access before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var propertiesRepository: PropertiesRepository

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_limit_traffic, rootKey)

        // The key must match one in pref_limit_traffic, otherwise !! throws while the screen is
        // being built.
        val onlyWifiPreference = findPreference<CheckBoxPreference>("cloud_sync_only_wifi")!!
        onlyWifiPreference.isChecked = propertiesRepository.isCloudSyncOnlyWifi()
        // The cast relies on a CheckBoxPreference always reporting a Boolean; returning true lets
        // the checkbox accept and show the new state.
        onlyWifiPreference.setOnPreferenceChangeListener { preference, newValue ->
            propertiesRepository.setCloudSyncOnlyWifi(newValue as Boolean)
            true
        }

        val uploadOnlyWifiPreference = findPreference<CheckBoxPreference>("cloud_upload_only_wifi")!!
        uploadOnlyWifiPreference.isChecked = propertiesRepository.isCloudUploadOnlyWifi()
        uploadOnlyWifiPreference.setOnPreferenceChangeListener { preference, newValue ->
            propertiesRepository.setCloudUploadOnlyWifi(newValue as Boolean)
            true
        }

        val loadPhotoPreference = findPreference<CheckBoxPreference>("cloud_files_load_photos")!!
        loadPhotoPreference.isChecked = propertiesRepository.isCloudFilesLoadPhotos()
        loadPhotoPreference.setOnPreferenceChangeListener { preference, newValue ->
            propertiesRepository.setCloudFilesLoadPhotos(newValue as Boolean)
            true
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LimitTrafficComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.pp_settings_pref_title_limit_traffic)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
