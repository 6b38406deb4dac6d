/*
 * Settings screen with three checkboxes: sync only over Wi-Fi, upload only over Wi-Fi, and
 * cloud_files_load_photos. Each checkbox is read from PropertiesRepository when the preferences
 * are built. Its change listener writes the new value straight back. The repository is injected
 * through Dagger in onAttach, which the fragment lifecycle runs before onCreate, so it is set
 * before the preference code reads it.
 */
package app.settings.limittraffic

import android.content.Context
import android.os.Bundle
import androidx.preference.Preference
import app.account.PropertiesRepository
import app.activity2.setTitle
import app.base.BaseDialogFragment
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.preference.CheckBoxPreference

class LimitTrafficFragment : BaseDialogFragment() {

    /**
     * Filled only by inject in onAttach, and reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var propertiesRepository: PropertiesRepository

    override fun onAttach(context: Context) {
        super.onAttach(context)
        DaggerLimitTrafficComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.pp_settings_pref_title_limit_traffic)
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_limit_traffic, rootKey)
        // The !! throws if pref_limit_traffic has no checkbox with this key, and the same holds
        // for the two keys below.
        findPreference<CheckBoxPreference>("cloud_sync_only_wifi")!!.apply {
            isChecked = propertiesRepository.isCloudSyncOnlyWifi
            onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
                override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                    // The cast assumes the checkbox reports a Boolean. Returning true accepts the
                    // change, so the checkbox shows the value the repository now holds.
                    propertiesRepository.isCloudSyncOnlyWifi = newValue as Boolean
                    return true
                }
            }
        }
        findPreference<CheckBoxPreference>("cloud_upload_only_wifi")!!.apply {
            isChecked = propertiesRepository.isCloudUploadOnlyWifi
            onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
                override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                    propertiesRepository.isCloudUploadOnlyWifi = newValue as Boolean
                    return true
                }
            }
        }
        findPreference<CheckBoxPreference>("cloud_files_load_photos")!!.apply {
            isChecked = propertiesRepository.cloudFilesLoadPhotos
            onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
                override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                    propertiesRepository.cloudFilesLoadPhotos = newValue as Boolean
                    return true
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
