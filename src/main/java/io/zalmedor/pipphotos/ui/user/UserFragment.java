/*
 * Account page of UserActivity, and its root page while a token is stored. It renders each user
 * value the shared view model publishes and pushes the password-change page. Either the membership
 * panel or the edition panel opens the purchase page, once a user is loaded. The logout menu item
 * only calls the view model; UserActivity's user observer then swaps in the login page when the
 * user becomes null.
 */
package io.zalmedor.pipphotos.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.UserBinding;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.api.pipphotos.data.User;

/**
 * The signed-in account: e-mail, edition and membership as the server reports them, changing the
 * password, and the way to the advanced edition. Logging out is in the menu.
 */
public final class UserFragment extends UserPageFragment {

    public UserBinding binding;

    @Override
    public int getTitleRes() {
        return R.string.pp_user_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu is not called and the logout item does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = UserBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.userLayout.userResetPassword.setOnClickListener(v -> getUserActivity().showPage(new ResetPasswordFragment()));
        binding.memberLayout.getRoot().setOnClickListener(v -> openAdvancedEdition());
        binding.advancedLayout.getRoot().setOnClickListener(v -> openAdvancedEdition());
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed. A
        // user that is already loaded is delivered at once.
        viewModel.getUser().observe(getViewLifecycleOwner(), this::showUser);
    }

    public void showUser(User user) {
        // A null user only clears the e-mail and state text; the two HTML panels keep their last
        // content.
        if (user == null) {
            binding.userLayout.userEmail.setText(null);
            binding.userLayout.userState.setText(null);
            return;
        }
        binding.userLayout.userEmail.setText(user.getEmail());
        boolean member = user.canCloudSync();
        boolean activated = user.isActivated();
        int state;
        // The two flags give four labels: canCloudSync true with isActivated false, for example,
        // shows the member-only state, and both false shows the free state.
        if (member && activated) {
            state = R.string.pp_user_state_member_activated;
        } else if (member) {
            state = R.string.pp_user_state_member;
        } else if (activated) {
            state = R.string.pp_user_state_activated;
        } else {
            state = R.string.pp_user_state_free;
        }
        binding.userLayout.userState.setText(state);
        binding.memberLayout.htmlTextView.setHtml(getString(member
                ? R.string.pp_user_member_html_member : R.string.pp_user_member_html_not_member));
        binding.advancedLayout.htmlTextView.setHtml(getString(activated
                ? R.string.pp_user_advanced_html_activated : R.string.pp_user_advanced_html_not_activated));
    }

    /**
     * The purchase page needs the loaded account (its e-mail goes with the order).
     */
    public void openAdvancedEdition() {
        if (viewModel.getUser().getValue() != null) {
            getUserActivity().showPage(new AdvancedEditionFragment());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_user, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_logout) {
            viewModel.logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
