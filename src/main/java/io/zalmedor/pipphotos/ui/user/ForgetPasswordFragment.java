/*
 * Page of UserActivity whose inputs and buttons feed the shared UserViewModel. The code button
 * goes through sendCodeTo, which checks the address before asking for a code, and the reset button
 * submits e-mail, new password and code. UserActivity pops this page when forgetPasswordSuccess
 * turns true while it is shown.
 */
package io.zalmedor.pipphotos.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.ForgetPasswordFragmentBinding;

import io.zalmedor.pipphotos.R;

/**
 * Sets a new password for a forgotten one, proved by a verification code e-mailed to the account.
 */
public final class ForgetPasswordFragment extends UserPageFragment {

    public ForgetPasswordFragmentBinding binding;

    @Override
    public int getTitleRes() {
        return R.string.pp_user_forget_password_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ForgetPasswordFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getThemeHelper().applyInputLayoutColors(binding.email);
        getThemeHelper().applyInputLayoutColors(binding.password);
        getThemeHelper().applyInputLayoutColors(binding.code);
        getThemeHelper().applyButton(binding.codeButton);
        getThemeHelper().applyButton(binding.resetPassword);
        binding.codeButton.setOnClickListener(v -> sendCodeTo(binding.email));
        // Only the e-mail is trimmed; the password and code go as typed, with no checks here.
        binding.resetPassword.setOnClickListener(v -> viewModel.forgetPassword(emailOf(binding.email),
                textOf(binding.password), textOf(binding.code)));
    }
}
