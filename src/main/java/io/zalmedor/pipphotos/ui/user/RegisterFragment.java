/*
 * Page of UserActivity where the code button goes through sendCodeTo, which requests a code only
 * for an address that passes the e-mail check. The register button submits e-mail, password and
 * code to UserViewModel.register. UserActivity pops this page once authSuccess turns true while it
 * is on top, returning to the page below it.
 */
package io.zalmedor.pipphotos.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.RegisterFragmentBinding;

import io.zalmedor.pipphotos.R;

/**
 * Registers an account: the server e-mails a verification code to the address, which is entered
 * with the password.
 */
public final class RegisterFragment extends UserPageFragment {

    public RegisterFragmentBinding binding;

    @Override
    public int getTitleRes() {
        return R.string.pp_user_register_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RegisterFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getThemeHelper().applyInputLayoutColors(binding.email);
        getThemeHelper().applyInputLayoutColors(binding.password);
        getThemeHelper().applyInputLayoutColors(binding.code);
        getThemeHelper().applyButton(binding.codeButton);
        getThemeHelper().applyButton(binding.register);
        binding.codeButton.setOnClickListener(v -> sendCodeTo(binding.email));
        // Values are read at click time. Only the e-mail is trimmed, and an empty field reaches
        // the view model as an empty string.
        binding.register.setOnClickListener(v -> viewModel.register(emailOf(binding.email),
                textOf(binding.password), textOf(binding.code)));
    }
}
