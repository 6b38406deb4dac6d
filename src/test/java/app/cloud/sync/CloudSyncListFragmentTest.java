/*
 * Exercises the Cloud sync screen opened from Settings. Setup starts the backend, prepares the
 * device, adds a user, and marks the active network as Wi-Fi with internet. Each test opens
 * Settings, taps the cloud_sync preference, and builds the list activity from the intent started
 * for a result. It then reads the screen through the data binding on the fragment's root view. One
 * test signs in a user without sync permission and checks the gate. The other grants membership,
 * builds a sync through the wizard, and checks the worker's first upload and the resulting list
 * row.
 */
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
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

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
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.settings.SettingsFragment;
import app.ui.binding.CloudSyncListBinding;
import app.ui.binding.CloudSyncWizardBinding;
import backend.PipPhotosBackend;
import app.webdav.oauth.RcloneWebDav;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;
import io.zalmedor.pipphotos.ui.settings.SettingsActivity;
import io.zalmedor.pipphotos.ui.user.Singletons;
import io.zalmedor.pipphotos.ui.user.UserActivity;
import io.zalmedor.pipphotos.ui.user.UserActivityTest;
import io.zalmedor.pipphotos.work.CloudSyncWorker;
import io.zalmedor.pipphotos.work.WebDavServer;

/** Cloud sync from Settings: the membership gate, and a member's sync of a local folder to WebDAV. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncListFragmentTest {

    /**
     * The same address is used by addUser, by logIn and by setMembership, so all three refer to
     * one account.
     */
    static final String EMAIL = "ann@example.com";

    PipPhotosBackend backend;

    @Before
    public void start() throws Exception {
        backend = Singletons.startBackend();
        AppRun.prepareDevice();
        // Registers the account the tests log in with.
        backend.store().addUser(EMAIL, "secret1");
        // The device is on Wi-Fi with internet access.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The capabilities are set on the active network, which is the one the program reads.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
    }

    @After
    public void stop() throws Exception {
        Singletons.stop(backend);
    }

    /** Settings' "Cloud sync" entry: the sync list in its host activity. */
    static FragmentActivity openCloudSync(SettingsActivity settings) throws Exception {
        // Settings keeps its fragment in contentFrame; the preference is clicked there as a user
        // would.
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        fragment.findPreference("cloud_sync").performClick();
        // The list is started for a result, so the tests can later feed sign-in and wizard results
        // back to it with receiveResult.
        ShadowActivity.IntentForResult list = shadowOf(settings).getNextStartedActivityForResult();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, list.intent).setup().get();
        AppRun.idle(100);
        return activity;
    }

    static <T> T binding(androidx.fragment.app.FragmentActivity activity) {
        // Takes the first fragment as the screen's and returns the binding on its root view. The
        // cast to the caller's binding type is unchecked.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        return (T) DataBindingUtil.getBinding(fragment.requireView());
    }

    /** Waits, with the screen's frames passing (data binding updates views on the next frame). */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each running 16 ms of main-looper time and sleeping 20 ms, so about
        // ten seconds of real sleep at most.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Returns the final check, so a timeout yields false for the caller's assertTrue instead
        // of an exception.
        return done.getAsBoolean();
    }

    static boolean shows(View view) throws InterruptedException {
        // Checks only the view's own visibility flag, not whether its parents are shown.
        return await(() -> view.getVisibility() == View.VISIBLE);
    }

    /** The user screen the list opened, as the program asked to start it. */
    static ShadowActivity.IntentForResult userScreen(Activity from) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        // Fails unless the intent's component is UserActivity.
        assertEquals(UserActivity.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    @Test
    public void loggedInNonMemberSeesTheGate() throws Exception {
        FragmentActivity list = openCloudSync(UserActivityTest.openSettings());
        CloudSyncListBinding binding = binding(list);
        assertTrue(shows(binding.contentLayout));
        // On the gate, the sync button sends the user to the user screen to sign in.
        binding.syncButton.performClick();
        ShadowActivity.IntentForResult signIn = userScreen(list);
        UserActivity user = Robolectric.buildActivity(UserActivity.class, signIn.intent).setup().get();
        UserActivityTest.logIn(user, EMAIL, "secret1");
        // Feeding RESULT_OK back to the list makes it recheck the signed-in user.
        shadowOf(list).receiveResult(signIn.intent, Activity.RESULT_OK, null);

        // Signed in, but the backend (where orders stay unpaid) gives no cloud sync permission.
        assertTrue(shows(binding.emptyLayout));
        // Without permission, both the content and the add button stay hidden.
        assertEquals(View.GONE, binding.contentLayout.getVisibility());
        assertEquals(View.GONE, binding.addButton.getVisibility());
        // The clear button also leads to the user screen; userScreen asserts that this happened.
        binding.clearButton.performClick();
        userScreen(list);
    }
    /** Clicks the row of a list in the latest dialog whose text contains {@code text}. */
    static void clickRow(String text) throws InterruptedException {
        assertTrue(await(() -> {
            // Waits until a RecyclerView in the latest dialog shows the text, because the rows may
            // fill in asynchronously.
            RecyclerView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
            return list != null && AppRun.text(list).contains(text);
        }));
        RecyclerView rows = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        // Taps every laid-out row whose text contains the match, not just the first. Rows not laid
        // out are not searched.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.text(rows.getChildAt(i)).contains(text)) rows.getChildAt(i).performClick();
        }
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        // The instanceof check sits in the loop condition, so a view that is not a group simply
        // has no children to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static WorkInfo.State state(WorkManager work) {
        try {
            // Reads the first WorkInfo tagged with the worker's class name. get() blocks on the
            // future, and any failure, including an empty list, becomes an AssertionError.
            return work.getWorkInfosByTag(CloudSyncWorker.class.getName()).get().get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void memberSyncsNewPhotosOfALocalFolderToWebDav() throws Exception {
        // Makes EMAIL a member, so the list shows the sync content instead of the gate.
        backend.setMembership(EMAIL, false, 2);
        try (RcloneWebDav dav = new RcloneWebDav()) {
            File served = dav.dir;
            // The server already holds an a.jpg of three bytes, unlike the local a.jpg, so an
            // overwrite would change its content.
            Files.write(new File(served, "a.jpg").toPath(), new byte[]{1, 2, 3});
            // The local folder Pictures/Trip gets a.jpg and b.jpg; only b.jpg is missing on the
            // server.
            AppRun.image("Pictures/Trip", "a.jpg", Color.RED);
            AppRun.image("Pictures/Trip", "b.jpg", Color.BLUE);
            // Saves the server as an account, so the wizard's account list is not empty.
            WebDavServer.saveAccount(dav);

            SettingsActivity settings = UserActivityTest.openSettings();
            shadowOf(settings).clickMenuItem(R.id.menu_user);
            // Logs in before the list opens, so it starts in the member view.
            UserActivityTest.logIn(Robolectric.buildActivity(UserActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get(), EMAIL, "secret1");
            FragmentActivity list = openCloudSync(settings);
            CloudSyncListBinding binding = binding(list);
            // A member with no syncs yet sees the empty text.
            assertTrue(shows(binding.emptyText));
            binding.addButton.performClick();
            ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
            FragmentActivity wizard = Robolectric.buildActivity(FragmentActivity.class, add.intent).setup().get();
            CloudSyncWizardBinding steps = binding(wizard);
            assertTrue(await(() -> !steps.getViewModel().getAccountList().isEmpty()));
            // The first step opens a dialog listing accounts; the first account is chosen.
            steps.firstItem.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            steps.thirdItem.performClick();
            // Picks the local folder whose row text contains "Trip(".
            clickRow("Trip(");
            steps.secondItem.performClick();
            // Lets the cloud-folder dialog load before its positive button confirms the choice.
            AppRun.idle(300);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The action button is pressed only once a cloud folder is set and the button has its
            // listener.
            assertTrue(await(() -> steps.getViewModel().getCloudFolder().get() != null && steps.actionButton.hasOnClickListeners()));
            steps.actionButton.performClick();
            // Finishing the wizard means the sync was saved and its work scheduled.
            assertTrue(AppRun.await(wizard::isFinishing));

            // The worker runs the first time at once: b.jpg is new, a.jpg is on the server already.
            WorkManager work = WorkManager.getInstance(wizard);
            // b.jpg reaching the server shows the first run has happened.
            assertTrue(AppRun.await(() -> new File(served, "b.jpg").length() > 0));
            // After that run, the tagged work is back in ENQUEUED.
            assertTrue(AppRun.await(() -> state(work) == WorkInfo.State.ENQUEUED));
            // a.jpg keeps its three server bytes, so a file whose name already exists there is not
            // uploaded again.
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(served, "a.jpg").toPath()));
            // Passes the wizard's result code to the list, which then shows the new sync.
            shadowOf(list).receiveResult(add.intent, shadowOf(wizard).getResultCode(), null);
            assertTrue(shows(binding.recyclerView));
            String row = AppRun.text(binding.recyclerView);
            // The row must show the local folder path and the enqueued state text.
            assertTrue(row, row.contains("Pictures/Trip") && row.contains(list.getString(R.string.pp_cloud_sync_work_state_enqueued)));
        }
    }
}
