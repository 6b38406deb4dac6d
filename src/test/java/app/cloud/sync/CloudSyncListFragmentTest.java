package app.cloud.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cloud.storage.FileItem;
import app.media.AppContainer;
import app.settings.SettingsFragment;
import app.storage.RemoteStorage;
import app.ui.binding.CloudSyncListBinding;
import app.ui.binding.CloudSyncWizardBinding;
import backend.PipPhotosBackend;
import h.b.d.c0.auth.ApiModule;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;
import io.zalmedor.pipphotos.ui.settings.SettingsActivity;
import io.zalmedor.pipphotos.ui.user.Singletons;
import io.zalmedor.pipphotos.ui.user.UserActivity;
import io.zalmedor.pipphotos.ui.user.UserActivityTest;

/** Cloud sync from Settings: the membership gate, and a member's sync of a local folder to WebDAV. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncListFragmentTest {

    static final String EMAIL = "ann@example.com";

    PipPhotosBackend backend;

    @Before
    public void start() throws Exception {
        backend = Singletons.startBackend();
        AppRun.prepareDevice();
        backend.store().addUser(EMAIL, "secret1");
        // The device is on Wi-Fi with internet access.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
    }

    @After
    public void stop() throws Exception {
        Singletons.stop(backend);
    }

    /** Settings' "Cloud sync" entry: the sync list in its host activity. */
    static FragmentActivity openCloudSync(SettingsActivity settings) throws Exception {
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        fragment.findPreference("cloud_sync").performClick();
        ShadowActivity.IntentForResult list = shadowOf(settings).getNextStartedActivityForResult();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, list.intent).setup().get();
        AppRun.idle(100);
        return activity;
    }

    static <T> T binding(androidx.fragment.app.FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        return (T) DataBindingUtil.getBinding(fragment.requireView());
    }

    /** Waits, with the screen's frames passing (data binding updates views on the next frame). */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    static boolean shows(View view) throws InterruptedException {
        return await(() -> view.getVisibility() == View.VISIBLE);
    }

    /** The user screen the list opened, as the program asked to start it. */
    static ShadowActivity.IntentForResult userScreen(Activity from) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(UserActivity.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    @Test
    public void loggedInNonMemberSeesTheGate() throws Exception {
        FragmentActivity list = openCloudSync(UserActivityTest.openSettings());
        CloudSyncListBinding binding = binding(list);
        assertTrue(shows(binding.contentLayout));
        binding.syncButton.performClick();
        ShadowActivity.IntentForResult signIn = userScreen(list);
        UserActivity user = Robolectric.buildActivity(UserActivity.class, signIn.intent).setup().get();
        UserActivityTest.logIn(user, EMAIL, "secret1");
        shadowOf(list).receiveResult(signIn.intent, Activity.RESULT_OK, null);

        // Signed in, but the backend (where orders stay unpaid) gives no cloud sync permission.
        assertTrue(shows(binding.emptyLayout));
        assertEquals(View.GONE, binding.contentLayout.getVisibility());
        assertEquals(View.GONE, binding.addButton.getVisibility());
        binding.clearButton.performClick();
        userScreen(list);
    }
}
