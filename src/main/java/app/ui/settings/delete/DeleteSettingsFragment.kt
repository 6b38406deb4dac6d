/*
 * Builds the delete and recycle bin settings screen from a preference XML. One checkbox mirrors
 * and writes the delete-strategy visibility flag in PropertiesRepository, and one read-only entry
 * shows the recycle bin path as its summary. The repository is injected in onAttach, before
 * onCreatePreferences reads it.
 */
package app.ui.settings.delete

import android.content.Context
import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import app.account.PropertiesRepository
import app.activity2.getRecycleBinDir
import app.activity2.setTitle
import app.base.BasePreferenceFragment
import io.zalmedor.pipphotos.R
import javax.inject.Inject

class DeleteSettingsFragment : BasePreferenceFragment() {

    private lateinit var deleteStrategyVisiblePref: CheckBoxPreference
    private lateinit var recycleBinPathPref: Preference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_delete_settings, rootKey)
        // The !! throws if the XML lacks this key, so the key must match the resource.
        deleteStrategyVisiblePref = findPreference<CheckBoxPreference>("delete_strategy_visible")!!
        deleteStrategyVisiblePref.isChecked = propertiesRepository.isDeleteStrategyVisible
        // Writes the new value straight to the repository and returns true so the checkbox accepts
        // the change.
        deleteStrategyVisiblePref.setOnPreferenceChangeListener { _, newValue ->
            propertiesRepository.isDeleteStrategyVisible = newValue as Boolean
            true
        }

        recycleBinPathPref = findPreference<Preference>("recycle_bin_path")!!
        recycleBinPathPref.summary = getRecycleBinDir(requireContext()).absolutePath
    }

    @Inject
    lateinit var propertiesRepository: PropertiesRepository

    override fun onAttach(context: Context) {
        super.onAttach(context)
        BindingComponent.builder().setAppComponent(appComponent).build().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.pp_settings_pref_title_delete_and_recycle)
    }
}
