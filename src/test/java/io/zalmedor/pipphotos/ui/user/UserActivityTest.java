/*
 * Drives the account screens, reached from the main screen's drawer through Settings and its
 * account menu item, against a local backend started per test. The static helpers open Settings,
 * then the account screen, then log in. The instance helpers wait on the activity field for a
 * given page class or toast text, so each test must assign that field before using them. Tests
 * cover registration and password reset with codes read back from the backend, logout and login,
 * password change after the backend expires access tokens, unpaid membership orders, and an HTTP
 * error from a separate local server.
 */
package io.zalmedor.pipphotos.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.List;

import app.main.MainActivity;
import app.map.ApiClients;
import backend.BackendStore;
import backend.PipPhotosBackend;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.settings.SettingsActivity;

/** The account screens against the backend's stand-in, reached from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    /**
     * The same address is used for registration, for backend lookups and for login in every test.
     */
    static final String EMAIL = "ann@example.com";

    PipPhotosBackend backend;
    /**
     * Set by openAccount or logIn; page() reads it, so it must be assigned before page() is
     * called.
     */
    UserActivity activity;

    @Before
    public void start() throws Exception {
        // The backend is started before prepareDevice, so the app can reach it as soon as the
        // first activity is built.
        backend = Singletons.startBackend();
        AppRun.prepareDevice();
    }

    @After
    public void stop() throws Exception {
        Singletons.stop(backend);
    }

    /** Main screen, drawer "Settings". */
    public static SettingsActivity openSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.acceptPolicy();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        AppRun.idle(100);
        return settings;
    }

    /** Settings' "Account" menu item: the account screen. */
    public static UserActivity openAccount() throws Exception {
        SettingsActivity settings = openSettings();
        // clickMenuItem returns false when no handler takes the item, so the assertion shows that
        // Settings really handles the account item.
        assertTrue(shadowOf(settings).clickMenuItem(R.id.menu_user));
        Intent userIntent = shadowOf(settings).getNextStartedActivity();
        UserActivity user = Robolectric.buildActivity(UserActivity.class, userIntent).setup().get();
        AppRun.idle(100);
        return user;
    }

    static void type(TextInputLayout layout, String text) {
        // Sets the text directly with no key events, so any text watchers fire once with the whole
        // value.
        EditText editText = layout.getEditText();
        editText.setText(text);
    }

    <T> T page(Class<T> type) throws InterruptedException {
        // The page class name goes into the failure message, so a timeout shows which page never
        // appeared.
        assertTrue("page " + type.getSimpleName(), AppRun.await(() -> type.isInstance(activity.getCurrentPage())));
        return type.cast(activity.getCurrentPage());
    }

    boolean toast(String text) throws InterruptedException {
        // Compares only the latest toast, so an earlier toast with the same text can satisfy a
        // later wait unless ShadowToast is reset, as the membership test does.
        return AppRun.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    UserFragment logIn(String email, String password) throws Exception {
        activity = openAccount();
        // Stores the opened screen in the activity field before logging in, so the page() and
        // toast() helpers can follow it.
        return logIn(activity, email, password);
    }

    /** Logs in on the account screen's login page; answers the account page showing the user. */
    public static UserFragment logIn(UserActivity activity, String email, String password) throws Exception {
        assertTrue(AppRun.await(() -> activity.getCurrentPage() instanceof LoginFragment));
        LoginFragment login = (LoginFragment) activity.getCurrentPage();
        type(login.binding.email, email);
        type(login.binding.password, password);
        login.binding.login.performClick();
        assertTrue(AppRun.await(() -> activity.getCurrentPage() instanceof UserFragment));
        UserFragment user = (UserFragment) activity.getCurrentPage();
        // Waiting for the email in the account view shows that the user profile has loaded, not
        // just that the page was switched.
        assertTrue(AppRun.await(() -> email.equals(user.binding.userLayout.userEmail.getText().toString())));
        return user;
    }

    @Test
    public void registerWithTheEmailedCode() throws Exception {
        activity = openAccount();
        page(LoginFragment.class).binding.register.performClick();
        RegisterFragment register = page(RegisterFragment.class);
        type(register.binding.email, EMAIL);
        register.binding.codeButton.performClick();
        assertTrue(AppRun.await(() -> backend.lastCode(EMAIL) != null));
        type(register.binding.password, "secret1");

        // A wrong code must fail with the server's message and must not create the user; the code
        // from the backend then succeeds.
        type(register.binding.code, "wrong");
        register.binding.register.performClick();
        assertTrue(toast("Invalid verification code"));
        assertEquals(null, backend.store().findUser(EMAIL));

        type(register.binding.code, backend.lastCode(EMAIL));
        register.binding.register.performClick();
        assertTrue(toast(activity.getString(R.string.pp_user_toast_register_success)));
        page(LoginFragment.class);
        // The backend holds the password as given, so the stored value shows which password the
        // app sent.
        assertEquals("secret1", backend.store().findUser(EMAIL).password);
    }

    @Test
    public void logOutAndLogIn() throws Exception {
        backend.store().addUser(EMAIL, "secret1");
        UserFragment user = logIn(EMAIL, "secret1");
        assertEquals(activity.getString(R.string.pp_user_state_free), user.binding.userLayout.userState.getText().toString());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_logout));
        LoginFragment login = page(LoginFragment.class);
        // Logging out must clear the stored auth token; the failed and then successful logins
        // after it check the wrong-password message and that a token is stored again.
        assertEquals(null, activity.getPropertiesRepository().getAuthToken());

        type(login.binding.email, EMAIL);
        type(login.binding.password, "wrong-password");
        login.binding.login.performClick();
        assertTrue(toast("Wrong e-mail address or password"));
        type(login.binding.password, "secret1");
        login.binding.login.performClick();
        page(UserFragment.class);
        assertNotNull(activity.getPropertiesRepository().getAuthToken());
    }

    @Test
    public void aServerErrorWithoutAMessageIsShownWithItsStatus() throws Exception {
        // Port 0 lets the system choose a free port, and every path answers 500 with a two-byte
        // "{}" body that has no message field.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(500, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        server.start();
        try {
            // The API URL property points at this server, and the ApiClients.pipPhotosApi field is
            // set to null before the account screen opens.
            System.setProperty("pipphotos.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            ApiClients.pipPhotosApi = null;
            activity = openAccount();
            LoginFragment login = page(LoginFragment.class);
            type(login.binding.email, EMAIL);
            type(login.binding.password, "secret1");
            login.binding.login.performClick();
            // With no message in the body, the toast is expected to show the HTTP status code and
            // reason.
            assertTrue(toast("HTTP 500 Internal Server Error"));
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void changePasswordAfterTheAccessTokenExpired() throws Exception {
        backend.store().addUser(EMAIL, "secret1");
        UserFragment user = logIn(EMAIL, "secret1");
        user.binding.userLayout.userResetPassword.performClick();
        ResetPasswordFragment change = page(ResetPasswordFragment.class);
        // The app refreshes a stale access token with its refresh token and tries once more.
        backend.expireAccessTokens();
        type(change.binding.oldPassword, "secret1");
        type(change.binding.newPassword1, "secret2");
        type(change.binding.newPassword2, "secret2");
        // Success here, after the backend expired the access tokens, is what shows that the retry
        // worked.
        change.binding.button.performClick();
        assertTrue(toast(activity.getString(R.string.pp_user_toast_reset_password_success)));
        page(UserFragment.class);
        assertEquals("secret2", backend.store().findUser(EMAIL).password);
    }

    @Test
    public void resetForgottenPasswordWithTheEmailedCode() throws Exception {
        backend.store().addUser(EMAIL, "secret1");
        activity = openAccount();
        page(LoginFragment.class).binding.forgetPassword.performClick();
        ForgetPasswordFragment forget = page(ForgetPasswordFragment.class);
        type(forget.binding.email, EMAIL);
        forget.binding.codeButton.performClick();
        assertTrue(AppRun.await(() -> backend.lastCode(EMAIL) != null));
        type(forget.binding.password, "secret3");
        // The code is read from the backend after the request, the same way as in registration;
        // the new password is then proved by logging in with it.
        type(forget.binding.code, backend.lastCode(EMAIL));
        forget.binding.resetPassword.performClick();
        assertTrue(toast(activity.getString(R.string.pp_user_toast_reset_password_success)));

        LoginFragment login = page(LoginFragment.class);
        type(login.binding.email, EMAIL);
        type(login.binding.password, "secret3");
        login.binding.login.performClick();
        page(UserFragment.class);
    }

    @Test
    public void membershipOrderStaysUnpaid() throws Exception {
        backend.store().addUser(EMAIL, "secret1");
        UserFragment user = logIn(EMAIL, "secret1");
        assertEquals(activity.getString(R.string.pp_user_member_html_not_member).replace("<br>", "\n"),
                user.binding.memberLayout.htmlTextView.getText().toString());
        user.binding.memberLayout.getRoot().performClick();
        AdvancedEditionFragment edition = page(AdvancedEditionFragment.class);
        // The payment button is enabled only after the order details load, so the test waits for
        // it before reading the amount.
        assertTrue(AppRun.await(() -> edition.binding.payment.isEnabled()));
        assertEquals("12.00 (Pip Photos advanced edition)", edition.binding.payAmount.getText().toString());

        edition.binding.payment.performClick();
        assertTrue(toast(activity.getString(R.string.pp_user_toast_payment_unpaid)));
        // Resetting the toasts makes the second wait depend on the second payment attempt and not
        // on the first toast.
        ShadowToast.reset();
        edition.binding.wechatPayLayout.performClick();
        edition.binding.payment.performClick();
        assertTrue(toast(activity.getString(R.string.pp_user_toast_payment_unpaid)));
        // One order per payment click, listed in creation order with the method selected at that
        // time, and neither order paid.
        List<BackendStore.Order> orders = backend.orders(EMAIL);
        assertEquals(2, orders.size());
        assertEquals("alipay", orders.get(0).method);
        assertEquals("wechatpay", orders.get(1).method);
        assertFalse(orders.get(0).paid || orders.get(1).paid);

        // Backing out must return to the account page with the user still on the free state and no
        // cloud sync allowed.
        activity.onBackPressed();
        page(UserFragment.class);
        assertEquals(activity.getString(R.string.pp_user_state_free), user.binding.userLayout.userState.getText().toString());
        assertFalse(activity.viewModel.getUser().getValue().canCloudSync());
    }
}
