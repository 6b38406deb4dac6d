/*
 * Runs the cloud sync setup screen. The user picks a cloud account, a folder on that account and a
 * local folder, and each choice is written into fields of CloudSyncWizardViewModel that the bound
 * layout reads. The account list comes from the view model and is reloaded after a server account
 * is added, either through an activity result or through the OneDrive sign-in callback. The local
 * folder returns through onActivityResult, and the cloud folder through onFolderPicked. When the
 * view model reports that the work has started, the host activity finishes with RESULT_OK.
 */
package app.cloud.sync

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.microsoft.graph.concurrency.ICallback
import com.microsoft.graph.core.ClientException
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import app.account.CloudAccount
import app.ui.binding.CloudSyncWizardBinding as FragmentCloudSyncWizardBinding
import app.activity2.folderChooser
import app.activity2.negativeButton
import app.activity2.obtainViewModel
import app.activity2.setTitle
import app.activity2.showToast
import io.zalmedor.pipphotos.ui.FragmentActivity
import app.taldaren.TaldaRenFragment
import app.base.BaseFragment
import cloud.talbenor.CloudFolderPickerDialog
import app.cloud.auth.CloudAuthenticator as OneDriveAuthenticator
import app.folder.select.FolderFragment
import app.webdav.oauth.WebDavOAuthFragment
import app.theme.LogUtils
import h.b.d.c0.auth.AccountManager

// Request code for adding a server account
private const val REQUEST_CODE_OAUTH = 293

// Request code for choosing the local folder
private const val REQUEST_CODE_LOCAL_FOLDER = 294

class SyncSettingsFragment : BaseFragment(), CloudFolderPickerDialog.OnCloudFolderPickerListener {

    /**
     * Set in onCreate, and read later by the init coroutine, the bindings and every click handler.
     */
    private lateinit var viewModel: CloudSyncWizardViewModel

    private lateinit var binding: FragmentCloudSyncWizardBinding

    /**
     * launchWhenCreated waits until the lifecycle reaches CREATED, which happens only after
     * onCreate has returned, so the lateinit viewModel is already set when loadAllAccounts runs.
     */
    init {
        lifecycleScope.launchWhenCreated {
            viewModel.loadAllAccounts()
        }
    }

    /**
     * Shows one row per account and passes the chosen account to block. The positive button does
     * not choose an account. It opens the dialog for adding a server account.
     */
    private fun showAccountPicker(accounts: List<CloudAccount>, block: (CloudAccount) -> Unit) {
        val items: Array<String> = accounts
            .map { "${it.title}\n${it.username}" }
            .toTypedArray()

        val builder = MaterialAlertDialogBuilder(requireActivity())
            .setTitle(R.string.pp_cloud_sync_dialog_title_account)
            .setItems(items) { _, which -> block(accounts[which]) }
            .setPositiveButton(R.string.pp_cloud_sync_dialog_positive_account) { _, _ -> showAddServerDialog() }
        builder.negativeButton(R.string.pp_common_negative)
        val dialog = builder.create()
        dialog.show()

        // AlertDialog creates its buttons only when shown, so the tint is applied after show.
        val color = PhotosApp.instance.themeHelper.tintStateList
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color)
    }

    /**
     * Called when the cloud folder picker returns a path. Setting the folder also clears any
     * earlier error shown for it.
     */
    override fun onFolderPicked(path: String) {
        viewModel.cloudFolder.set(path)
        viewModel.cloudFolderError.set(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CODE_OAUTH -> {
                // Only a successful add reloads the accounts. A cancel leaves the list as it was.
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.loadAllAccounts()
                }
            }
            REQUEST_CODE_LOCAL_FOLDER -> {
                if (resultCode == Activity.RESULT_OK) {
                    // When the result has an intent, the path is read from its extra. When it has
                    // none, the folder is asked for again through folderChooser, and that file's
                    // absolute path is stored.
                    if (data != null) {
                        val path = data.getStringExtra("extra.PARENT_FOLDER")!!
                        viewModel.localFolder.set(path)
                        viewModel.localFolderError.set(null)
                    } else {
                        folderChooser {
                            viewModel.localFolder.set(it.absolutePath)
                            viewModel.localFolderError.set(null)
                        }
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection runs in onAttach, before onCreate, so injected members are ready for every
        // later callback.
        ListenerInjector.builder()
            .setAppComponent(appComponent)
            .build()
            .inject(this)

        setTitle(R.string.pp_cloud_sync_title_wizard)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before anything reads viewModel. Both the init coroutine and onCreateView
        // depend on it.
        viewModel = obtainViewModel(requireActivity(), CloudSyncWizardViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCloudSyncWizardBinding.inflate(inflater, container, false)
        // The layout binds to the view model, so fields set here and in the click handlers show up
        // in the views.
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.firstItem.setOnClickListener {
            showAccountPicker(viewModel.accountList) {
                // A new account clears the cloud folder, because a folder chosen under the
                // previous account may not exist on the new one.
                viewModel.account.set(it)
                viewModel.accountError.set(null)
                viewModel.cloudFolder.set(null)  // clear selected cloud folder
                binding.firstItem.text = getString(R.string.pp_cloud_sync_server_and_username, it.title, it.username)
                // The fourth row shows the root path of the newly chosen account.
                binding.fourthItem.text = it.rootPath
            }
        }

        binding.thirdItem.setOnClickListener {
            val fragment = FolderFragment.FACTORY.newInstance(getString(R.string.pp_common_copy_to))
            // The target request code routes the chosen folder back into onActivityResult under
            // REQUEST_CODE_LOCAL_FOLDER. The dialog is shown in parentFragmentManager because a
            // target fragment has to belong to the same FragmentManager.
            fragment.setTargetFragment(this, REQUEST_CODE_LOCAL_FOLDER)
            fragment.show(parentFragmentManager, "folder_chooser")
        }

        binding.secondItem.setOnClickListener {
            // A cloud folder can only be browsed within an account, so without one only a toast is
            // shown.
            val account = viewModel.account.get()
            if (account != null) {
                val fragment = CloudFolderPickerDialog.newInstance(account)
                // Shown as a child of this fragment, which implements the picker's listener
                // interface, and the chosen path arrives in onFolderPicked.
                fragment.show(childFragmentManager, "cloud_folder_picker")
            } else {
                showToast(R.string.pp_cloud_sync_error_select_account_firstly)
            }
        }

        viewModel.message.observe(viewLifecycleOwner, Observer {
            // When take() returns null, nothing is shown.
            it.take()?.let {
                showToast(it)
            }
        })

        viewModel.workStarted.observe(viewLifecycleOwner, Observer {
            // Only a true value ends the wizard. The activity finishes with RESULT_OK so the
            // screen that started it can tell the setup went through.
            if (it) {
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
        })
    }

    override fun onResumed() {
        super.onResumed()
        // Runs on every resume, so the action button follows the current theme each time the
        // screen comes back.
        themeHelper.applyButton(binding.actionButton)
    }

    /**
     * The index in the item click matches the order of items: 0 is the first server entry, 1 is
     * WebDAV and 2 is OneDrive.
     */
    private fun showAddServerDialog() {
        val items = arrayListOf(
            getString(R.string.pp_server_baidu_title),
            getString(R.string.pp_server_webdav_title),
            getString(R.string.pp_server_onedrive_title)
        )

        val dialog = MaterialAlertDialogBuilder(requireActivity())
            .setTitle(R.string.pp_server_add_title)
            .setItems(items.toTypedArray()) { _, which ->
                when (which) {
                    // Branches 0 and 1 open a sign-in screen under REQUEST_CODE_OAUTH, and a
                    // successful result reloads the accounts in onActivityResult.
                    0 -> {
                        startActivityForResult(
                            FragmentActivity.createIntent(requireContext(), TaldaRenFragment::class.java),
                            REQUEST_CODE_OAUTH
                        )
                    }
                    1 -> {
                        val intent = FragmentActivity.createIntent(requireContext(), WebDavOAuthFragment::class.java,
                            Bundle().apply {
                                putString("extra.SERVER_NAEM", "")
                                putString("extra.USERNAME", "")
                                putString("extra.PASSWORD", "")
                            })
                        startActivityForResult(intent, REQUEST_CODE_OAUTH)
                    }
                    // OneDrive sign-in returns through a callback rather than an activity result,
                    // so success reloads the accounts directly.
                    2 -> {
                        // oauth for microsoft onedrive
                        AccountManager.INSTANCE.createApp({
                            OneDriveAuthenticator(it).signIn(requireActivity(), object : ICallback<Void> {
                                override fun success(result: Void?) {
                                    viewModel.loadAllAccounts()
                                }

                                override fun failure(error: ClientException?) {
                                    // A failure with a null error is ignored, with no log and no
                                    // message.
                                    if (error != null) {
                                        LogUtils.logError(logTag, "failure: ", error)
                                        showUnknownError(error)
                                    }
                                }
                            })
                        }, {
                            // Called when the app instance for sign-in cannot be created, before
                            // any sign-in is attempted.
                            showUnknownError(it)
                        })
                    }
                }
            }
            .create()
        dialog.show()

        val color = PhotosApp.instance.themeHelper.tintStateList
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color)
    }
}
