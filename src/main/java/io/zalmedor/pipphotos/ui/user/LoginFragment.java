/*
 * Page of UserActivity that sends e-mail and password to UserViewModel.login; when loggedIn turns
 * true, UserActivity replaces this page with the account page. The register and forgotten-password
 * pages are pushed with showPage, so the back key returns here.
 */
package io.zalmedor.pipphotos.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.LoginFragmentBinding;

import io.zalmedor.pipphotos.R;

/**
 * Logs in with e-mail and password; links to registering and to resetting a forgotten password.
 */
public final class LoginFragment extends UserPageFragment {

    public LoginFragmentBinding binding;

    @Override
    public int getTitleRes() {
        return R.string.pp_user_login_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LoginFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getThemeHelper().applyInputLayoutColors(binding.email);
        getThemeHelper().applyInputLayoutColors(binding.password);
        getThemeHelper().applyButton(binding.login);
        // The e-mail is trimmed, the password is passed exactly as typed, and no field is checked
        // before the call.
        binding.login.setOnClickListener(v -> viewModel.login(emailOf(binding.email), textOf(binding.password)));
        binding.register.setOnClickListener(v -> getUserActivity().showPage(new RegisterFragment()));
        binding.forgetPassword.setOnClickListener(v -> getUserActivity().showPage(new ForgetPasswordFragment()));
    }
}
