/*
 * Hosts the more-features preference screen in a dialog fragment. onCreatePreferences builds the
 * items from XML and wires three of them: joining a group, sending a bug-report email with the
 * newest log file attached, and a cloud-albums checkbox stored in propertiesRepository. Changing
 * that checkbox sets startupPageForced. The flag survives recreation through onSaveInstanceState
 * and onCreate. onSetup then turns it into an OK result that carries the same extra for the
 * hosting activity.
 */
package app.ixnotro

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import app.account.PropertiesRepository
import app.activity2.joinQQGroup
import app.activity2.sendEmail
import app.activity2.setTitle
import app.activity2.showToast
import app.base.BaseDialogFragment
import app.theme.LogUtils
import io.zalmedor.pipphotos.BuildConfig
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.preference.CheckBoxPreference
import java.io.File
import javax.inject.Inject

class IxnoTroFragment : BaseDialogFragment() {

    companion object {
        val TAG = IxnoTroFragment::class.java.simpleName
    }


    /**
     * 标识是否需要强制跳转到启动页，因为用户修改了某个开关，打开 或者 关闭了云相册
     */
    private var startupPageForced: Boolean = false // 标识是否需要强制跳转到启动页，因为用户修改了某个开关


    @Inject
    lateinit var propertiesRepository: PropertiesRepository

    @Inject
    lateinit var logDir: File

    lateinit var cloudAlbumsPref: CheckBoxPreference

    lateinit var bugReportPref: Preference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        LogUtils.logInfo(TAG, "onCreatePreferences: ")

        setPreferencesFromResource(R.xml.pref_more_features, rootKey)

        findPreference<Preference>("more_features.key.JOIN_QQ_GROUP")?.let {
            it.setOnPreferenceClickListener {
                // A toast is shown only when joinQQGroup reports failure, and the listener returns
                // true either way, so the click counts as handled.
                activity?.let { activity ->
                    if (!joinQQGroup(activity, "")) {
                        showToast(activity, R.string.pp_error_open_qq)
                    }
                }
                true
            }
        }

        // The !! requires the XML to define this key, and a missing entry throws when the screen
        // is built.
        bugReportPref = findPreference<Preference>("more_features.key.BUG_REPORT")!!.apply {
            setOnPreferenceClickListener {

                // latestLog is null when the directory is missing, when listFiles returns null or
                // when the directory is empty. Otherwise the newest file wins: of files modified
                // at 100 and 200, the one at 200 is attached.
                val latestLog = if (logDir.exists()) {
                    logDir.listFiles()?.maxByOrNull { it.lastModified() }
                } else null

                // Nothing is sent if the fragment is no longer attached to an activity.
                activity?.let { activity ->
                    sendEmail(
                        activity,
                        "",
                        subject = getString(R.string.pp_more_features_feedback_email_subject, BuildConfig.VERSION_NAME),
                        text = getString(R.string.pp_more_features_feedback_email_text),
                        attachment = latestLog
                    )
                }
                true
            }
        }

        cloudAlbumsPref = findPreference<Preference>("more_features.key.CLOUD_ALBUMS")!! as CheckBoxPreference

        cloudAlbumsPref.apply {
            // The checkbox starts from the repository's isCloudVisible value.
            isChecked = propertiesRepository.isCloudVisible

            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val visible = newValue as Boolean
                propertiesRepository.isCloudVisible = visible

                // The flag is set on any change and never cleared here, so toggling the box back
                // still forces the startup page.
                startupPageForced = true
                // Returning true accepts the new value, so the checkbox updates.
                true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so the injected fields are set before the base
        // class's onCreate runs.
        PreviewInjector.builder().setComponent(appComponent).build().inject(this)

        super.onCreate(savedInstanceState)

        setTitle(R.string.pp_more_features_title)

        // Restores the flag after recreation, and a fresh start keeps the default of false.
        savedInstanceState?.let {
            startupPageForced = it.getBoolean("extra.STARTUP_PAGE_FORCED", false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("extra.STARTUP_PAGE_FORCED", startupPageForced)
    }

    override fun onSetup() {
       // A result is set only when the cloud-albums checkbox was changed; otherwise the activity's
       // result is left alone.
       if (startupPageForced) {
            activity?.apply {
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("extra.STARTUP_PAGE_FORCED", true))
            }
        }
    }

}
