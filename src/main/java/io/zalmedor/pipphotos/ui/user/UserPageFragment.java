package io.zalmedor.pipphotos.ui.user;

import android.content.Context;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.activity2.FragmentExtensionsKt;
import app.activity2.ViewModelsKt;
import app.base.BaseFragment;
import app.base.FragmentFieldSetters;
import app.viewmodel.user.UserViewModel;

/**
 * Base of UserActivity's pages: they share the activity's UserViewModel and set their own title.
 */
public abstract class UserPageFragment extends BaseFragment {

    public UserViewModel viewModel;

    public abstract int getTitleRes();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentFieldSetters.setThemeHelper(this, getAppComponent().getSyncService());
        FragmentFieldSetters.setEventBus(this, getAppComponent().getEventBus());
        viewModel = ViewModelsKt.obtainViewModel(requireActivity(), UserViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentExtensionsKt.setTitle(this, getTitleRes());
    }

    public final UserActivity getUserActivity() {
        return (UserActivity) requireActivity();
    }

    public static String textOf(TextInputLayout layout) {
        EditText editText = layout.getEditText();
        return editText != null ? editText.getText().toString() : "";
    }

    public static String emailOf(TextInputLayout layout) {
        return textOf(layout).trim();
    }
}
