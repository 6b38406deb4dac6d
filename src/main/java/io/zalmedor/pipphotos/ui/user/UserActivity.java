package io.zalmedor.pipphotos.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.account.PropertiesRepository;
import app.activity2.ActivityExtensionsKt;
import app.activity2.ViewModelsKt;
import app.base.ActionModeHost;
import app.base.BaseFieldSetters;
import app.ui.binding.UserActivityBinding;
import app.viewmodel.user.UserViewModel;

import io.zalmedor.pipphotos.R;

/**
 * The user's account on the app's own server: log in, register, reset or change the password, the
 * account with its membership, and buying the advanced edition. Opened from Settings, the cloud
 * sync list and the colour-scheme chooser. One UserViewModel, shared by all its pages, carries the
 * state; the page shown follows it: the account page while a token is stored, else the login page.
 */
public final class UserActivity extends ActionModeHost {

    /**
     * One shared instance; newIntent and any caller holding the launcher build the same intent.
     */
    public static final Launcher launcher = new Launcher();

    public UserActivityBinding binding;

    public UserViewModel viewModel;

    public static Intent newIntent(Context context) {
        return launcher.createIntent(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseFieldSetters.setThemeHelper(this, getAppComponent().getThemeStyler());
        // The sign-in check further down reads this repository through getPropertiesRepository(),
        // so it has to be set before that check.
        BaseFieldSetters.setPropertiesRepository(this, getAppComponent().getPropertiesRepository());
        BaseFieldSetters.setEventBus(this, getAppComponent().getEventBus());
        binding = UserActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityExtensionsKt.initToolbar(this, binding.toolbar, true, getString(R.string.pp_user_title));

        viewModel = ViewModelsKt.obtainViewModel(this, UserViewModel.class);
        // Messages come either as text or as a string resource. A null on either is skipped, so
        // clearing a message shows nothing.
        viewModel.getMessage().observe(this, message -> {
            if (message != null) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        });
        viewModel.getMessageRes().observe(this, res -> {
            if (res != null) {
                Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
            }
        });
        // A login from any page ends on the account page with the back stack cleared, so back
        // leaves the activity rather than returning to the login or register form.
        viewModel.getLoggedIn().observe(this, loggedIn -> {
            if (Boolean.TRUE.equals(loggedIn)) {
                setResult(RESULT_OK);
                showRootPage(new UserFragment());
                viewModel.loadUser();
            }
        });
        // A null user means no session (logged out, or the token was refused): back to logging in.
        viewModel.getUser().observe(this, user -> {
            // The user is only null-checked against the account page. With the login page or a
            // form on top, a null user changes nothing.
            if (user == null && getCurrentPage() instanceof UserFragment) {
                showRootPage(new LoginFragment());
            }
        });
        // Each success closes only its own page, and only while it is on top. A repeated or late
        // true leaves other pages alone.
        viewModel.getAuthSuccess().observe(this, success -> popPage(success, RegisterFragment.class));
        viewModel.getForgetPasswordSuccess().observe(this, success -> popPage(success, ForgetPasswordFragment.class));
        viewModel.getResetSuccess().observe(this, success -> popPage(success, ResetPasswordFragment.class));

        PropertiesRepository settings = getPropertiesRepository();
        boolean signedIn = settings.getAuthToken() != null;
        // On recreation the fragment manager restores the shown page itself. Adding here too would
        // stack a second page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentFrame, signedIn ? new UserFragment() : new LoginFragment())
                    .commit();
        }
        // This runs on every create, recreation included, so the account is reloaded each time.
        if (signedIn) {
            viewModel.loadUser();
        }
    }

    public Fragment getCurrentPage() {
        return getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /**
     * Shows a page on top of the current one; the back key returns to it.
     */
    public void showPage(Fragment page) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFrame, page)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Replaces every page with this one, unless a page of its class is already shown.
     */
    public void showRootPage(Fragment page) {
        Fragment current = getCurrentPage();
        // Seeing the same class is a no-op. A second login signal neither rebuilds the account
        // page nor clears the stack again.
        if (current != null && current.getClass() == page.getClass()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // A null name with INCLUSIVE pops every entry at once, so the replace below lands on an
        // empty back stack.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.contentFrame, page).commit();
    }

    private void popPage(Boolean success, Class<? extends Fragment> pageClass) {
        if (Boolean.TRUE.equals(success) && pageClass.isInstance(getCurrentPage())) {
            getSupportFragmentManager().popBackStack();
        }
    }

    public static final class Launcher {
        public Intent createIntent(Context context) {
            return new Intent(context, UserActivity.class);
        }
    }
}
