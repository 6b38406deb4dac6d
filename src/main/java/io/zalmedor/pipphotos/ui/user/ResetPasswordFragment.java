/*
 * Page of UserActivity, pushed from the account page, that submits the old and new passwords to
 * UserViewModel.resetPassword. UserActivity pops it when resetSuccess turns true while it is
 * shown.
 */
package io.zalmedor.pipphotos.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.ResetPasswordBinding;

import io.zalmedor.pipphotos.R;

/**
 * Changes the signed-in user's password: the old one and the new one twice.
 */
public final class ResetPasswordFragment extends UserPageFragment {

    public ResetPasswordBinding binding;

    @Override
    public int getTitleRes() {
        return R.string.pp_user_reset_password_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ResetPasswordBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getThemeHelper().applyInputLayoutColors(binding.oldPassword);
        getThemeHelper().applyInputLayoutColors(binding.newPassword1);
        getThemeHelper().applyInputLayoutColors(binding.newPassword2);
        getThemeHelper().applyButton(binding.button);
        // Both copies of the new password are passed as typed; nothing here compares them, so
        // whether they match is left to the view model.
        binding.button.setOnClickListener(v -> viewModel.resetPassword(textOf(binding.oldPassword),
                textOf(binding.newPassword1), textOf(binding.newPassword2)));
    }
}
