/*
 * Walks the colour-scheme chooser along the path a user takes: main screen, then settings, then
 * the colour schemes entry. It checks that choosing a scheme changes both the stored scheme id and
 * the colours drawn on screen. A local backend is started before each test and stopped after it.
 * The second test also gives that backend a user with a membership and stores the user's tokens in
 * the app settings before the chooser opens. choose expects a host from openChooser, whose list
 * has already loaded.
 */
package app.colorscheme.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.main.MainActivity;
import app.settings.SettingsFragmentTest;
import backend.PipPhotosBackend;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.api.pipphotos.data.AuthToken;
import io.zalmedor.pipphotos.ui.FragmentActivity;
import io.zalmedor.pipphotos.ui.settings.SettingsActivity;
import io.zalmedor.pipphotos.ui.user.UserActivity;

@RunWith(RobolectricTestRunner.class)
public class ColorSchemeChooserFragmentTest {
    /**
     * Set in start before each test and stopped in stop after it, so each test runs against its
     * own server.
     */
    private PipPhotosBackend backend;

    @Before
    public void start() throws Exception {
        backend = PipPhotosBackend.startForApp();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Settings, then Colour schemes, with the schemes listed. */
    static FragmentActivity openChooser() throws Exception {
        MainActivity main = SettingsFragmentTest.startMain().get();
        SettingsActivity settings = SettingsFragmentTest.openSettings(main).get();
        SettingsFragmentTest.click(settings, "color_schemes");
        // Clicking the settings entry only records a start request under Robolectric, so the
        // chooser exists only once it is built from that recorded intent.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView list = host.findViewById(R.id.list);
        // The schemes load asynchronously, so this waits for all 24 rows; the positions used
        // later, such as 1 and 14, exist only after that.
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() == 24));
        return host;
    }

    /** Clicks the scheme at {@code position}, then the done item. */
    static void choose(FragmentActivity host, int position) throws Exception {
        RecyclerView list = host.findViewById(R.id.list);
        // Row 14 may lie off screen. Scrolling and then running the looper for 300 ms lays the row
        // out, so findViewHolderForAdapterPosition returns a holder instead of null.
        list.scrollToPosition(position);
        AppRun.idle(300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.idle(100);
        // The row click only marks the choice and the done item applies it; the idle lets the
        // toast, dialog or setting change land before any assertion.
        shadowOf(host).clickMenuItem(R.id.menu_done);
        AppRun.idle(200);
    }

    @Test
    public void freeSchemesApplyAndAdvancedOnesAskToSignIn() throws Exception {
        FragmentActivity host = openChooser();
        // Position 1 is a free scheme with id "olive", and its colour must reach the theme
        // helper's surface colour and the toolbar background alike.
        choose(host, 1);
        int olive = Color.parseColor("#40411E");
        assertEquals("olive", PhotosApp.getInstance().settings.getColorSchemeId());
        assertEquals(olive, PhotosApp.getInstance().themeHelper.getSurfaceColor());
        assertEquals(olive, ((ColorDrawable) host.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(host.getString(R.string.pp_color_schemes_chooser_toast_apply), ShadowToast.getTextOfLatestToast());

        // Position 14 is an advanced scheme. Without a member signed in, the stored id stays
        // "olive" and a sign-in prompt is shown instead.
        choose(host, 14);
        assertEquals("olive", PhotosApp.getInstance().settings.getColorSchemeId());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Drops earlier recorded starts, so the next one read is the start made by the prompt's
        // positive button.
        shadowOf(host).clearNextStartedActivities();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        Intent signIn = shadowOf(host).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), signIn.getComponent().getClassName());
    }

    @Test
    public void anActivatedUserGetsTheAdvancedSchemes() throws Exception {
        // A member signed in: the backend knows the user, the app holds its token.
        backend.store().addUser("member@example.com", "secret123");
        String[] tokens = backend.store().issueTokens("member@example.com");
        backend.setMembership("member@example.com", true, 0);
        // The token is stored before openChooser, so it is already in the settings when the
        // chooser screen is created.
        PhotosApp.getInstance().settings.setAuthToken(new AuthToken(tokens[0], tokens[1]));
        FragmentActivity host = openChooser();
        // The same position 14 that asked for sign-in in the other test is applied directly here,
        // with id color_scheme_crocodile.
        choose(host, 14);
        assertEquals("color_scheme_crocodile", PhotosApp.getInstance().settings.getColorSchemeId());
        assertEquals(Color.parseColor("#6D8C7A"), PhotosApp.getInstance().themeHelper.getSurfaceColor());
    }
}
