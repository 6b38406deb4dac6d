/*
 * Builds the about screen from a view-binding layout. onAttach injects the theme helper,
 * onCreateView inflates the binding, and onViewCreated fills in the name and version, wires the
 * three tappable rows and colours them. The binding exists only from onCreateView until
 * onDestroyView clears it, so anything that touches it must run while the view is alive.
 * showPrivacyPolicy builds its dialog view in code instead of from a layout.
 */
package app.about;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.activity2.ActivityExtensionsKt;
import app.activity2.FragmentExtensionsKt;
import app.base.BaseFragment;
import app.base.FragmentFieldSetters;
import app.license.LicenseListFragment;
import app.theme.DimensionUtils;
import app.theme.ThemeStyler;
import app.ui.binding.AboutFragmentBinding;

import io.zalmedor.pipphotos.BuildConfig;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;

/**
 * The about screen opened from Settings: app name and version, the open-source licences (listed
 * by LicenseListFragment), the privacy policy and a link to rate the app.
 */
public final class AboutFragment extends BaseFragment {
    public AboutFragmentBinding binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach so the helper is in place before onViewCreated and showPrivacyPolicy
        // read it through getThemeHelper().
        FragmentFieldSetters.setThemeHelper(this, getAppComponent().getThemeStyler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = AboutFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView appName = view.findViewById(R.id.textView);
        appName.setText(R.string.app_name);
        binding.version.setText(getString(R.string.pp_about_version, BuildConfig.VERSION_NAME));
        // The tree holds no user agreement text, so that row stays hidden.
        binding.agreement.setVisibility(View.GONE);
        binding.license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the licence list in its own host activity through FragmentActivity's
                // intent factory, not inside this screen.
                startActivity(FragmentActivity.Companion.createIntent(requireContext(), LicenseListFragment.class, null));
            }
        });
        binding.privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy();
            }
        });
        binding.rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityExtensionsKt.rateUs(requireActivity());
            }
        });
        // Colours are applied after the listeners are wired. The name and the three rows take the
        // text colour, and the version takes the hint colour so it reads as secondary.
        ThemeStyler themeHelper = getThemeHelper();
        int textColor = themeHelper.getTextColor();
        appName.setTextColor(textColor);
        binding.version.setTextColor(themeHelper.getHintColor());
        binding.license.setTextColor(textColor);
        binding.privacyPolicy.setTextColor(textColor);
        binding.rateUs.setTextColor(textColor);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, not once, so the title is written again each time this screen
        // returns to the front.
        FragmentExtensionsKt.setTitle(this, R.string.pp_about_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // object lives on.
        binding = null;
    }

    public final void showPrivacyPolicy() {
        TextView textView = new TextView(requireContext());
        int padding = DimensionUtils.dpToPx(16F);
        textView.setPadding(padding, padding, padding, 0);
        // The policy is an HTML string resource. Compact mode separates block elements with single
        // line breaks, and the LinkMovementMethod set next makes its links tappable.
        textView.setText(HtmlCompat.fromHtml(getString(R.string.privacy_policy_content), HtmlCompat.FROM_HTML_MODE_COMPACT));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog dialog = new MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.privacy_policy_title)
                .setView(textView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        // getButton returns the button only after show() has built the dialog's views, so the tint
        // has to follow show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getThemeHelper().getTintStateList());
    }
}
