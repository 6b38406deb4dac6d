/*
 * Gives each page the activity-scoped UserViewModel, sets its title on every resume, and gives
 * typed access to UserActivity. It also supplies helpers that read text fields and request
 * verification codes after an e-mail check.
 */
package io.zalmedor.pipphotos.ui.user;

import android.content.Context;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.activity2.FragmentExtensionsKt;
import app.activity2.ViewModelsKt;
import app.base.BaseFragment;
import app.base.FragmentFieldSetters;
import app.theme.InputValidator;
import app.viewmodel.user.UserViewModel;

import io.zalmedor.pipphotos.R;

/**
 * Base of UserActivity's pages: they share the activity's UserViewModel and set their own title.
 */
public abstract class UserPageFragment extends BaseFragment {

    public UserViewModel viewModel;

    public abstract int getTitleRes();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentFieldSetters.setThemeHelper(this, getAppComponent().getThemeStyler());
        FragmentFieldSetters.setEventBus(this, getAppComponent().getEventBus());
        // Obtained from the activity, so every page shares one instance with UserActivity. It is
        // set in onAttach, before onCreate and onViewCreated read it.
        viewModel = ViewModelsKt.obtainViewModel(requireActivity(), UserViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume, so the toolbar title follows whichever page becomes visible
        // again, for example after going back from a pushed page.
        FragmentExtensionsKt.setTitle(this, getTitleRes());
    }

    public final UserActivity getUserActivity() {
        return (UserActivity) requireActivity();
    }

    public static String textOf(TextInputLayout layout) {
        EditText editText = layout.getEditText();
        // A layout without an EditText reads as an empty string rather than null.
        return editText != null ? editText.getText().toString() : "";
    }

    public static String emailOf(TextInputLayout layout) {
        return textOf(layout).trim();
    }

    /** Asks the server to e-mail a verification code to the address in {@code email}, if it is one. */
    public final void sendCodeTo(TextInputLayout email) {
        String address = emailOf(email);
        if (InputValidator.isValidEmail(address)) {
            viewModel.sendCode(address);
        } else {
            FragmentExtensionsKt.showToast(this, R.string.pp_user_toast_invalid_email, 0);
        }
    }
}
