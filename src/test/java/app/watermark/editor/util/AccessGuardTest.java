/*
 * Tests that saving from the watermark tool asks for storage permission first, and saves only once
 * that permission is granted. tapSaveWithoutPermission denies both storage permissions on the
 * shadow application and picks the save action in the toolbar. It then taps Save in the save sheet
 * and returns the permission request the activity made, after checking its code and permissions.
 * The tests feed onRequestPermissionsResult with grants or denials. They then watch the PipPhotos
 * folder under the public Pictures directory for the one saved file.
 */
package app.watermark.editor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.savedialog.SaveImageSheetFragment;
import app.tools.WatermarkRun;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.watermark.WatermarkActivity;
import io.zalmedor.watermark.WatermarkFragment;

@RunWith(RobolectricTestRunner.class)
public class AccessGuardTest {
    /**
     * Order matters, because assertArrayEquals compares the requested permissions with this array
     * element by element.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    static File saved() {
        // list() gives null while the folder does not exist, and the tests read that as nothing
        // saved.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PipPhotos");
    }

    /** Opens the tool without the storage permission and taps Save; the permission request it makes. */
    static ShadowActivity.PermissionsRequest tapSaveWithoutPermission(WatermarkActivity tool) throws InterruptedException {
        WatermarkFragment fragment = WatermarkRun.fragment(tool);
        // Denied on the application shadow, so the save's permission check fails and a request
        // follows.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        fragment.binding.toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        // The save sheet is shown as a child fragment after the menu action; idling lets it attach
        // before it is looked up by tag.
        AppRun.idle(200);
        ((SaveImageSheetFragment) fragment.getChildFragmentManager().findFragmentByTag("SaveImageBSDialogFragment"))
                .getBinding().btnSave.performClick();
        // Robolectric records the request instead of showing a system prompt, so the tests must
        // deliver the result by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(tool).getLastRequestedPermission();
        assertEquals(AccessGuard.REQUEST_STORAGE, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        return request;
    }

    @Test
    public void saveWaitsForTheStoragePermission() throws Exception {
        WatermarkActivity tool = WatermarkRun.openWatermark();
        ShadowActivity.PermissionsRequest request = tapSaveWithoutPermission(tool);
        assertNull(saved().list());

        // Also granted on the shadow, so any recheck of the permission after the callback passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        tool.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Exactly one file in the folder means the save ran once after the grant.
        assertTrue(AppRun.await(() -> saved().list() != null && saved().list().length == 1));
    }

    @Test
    public void aRefusedPermissionSavesNothing() throws Exception {
        WatermarkActivity tool = WatermarkRun.openWatermark();
        ShadowActivity.PermissionsRequest request = tapSaveWithoutPermission(tool);
        tool.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Waits a second so that a save running anyway would have had time to write its file.
        AppRun.idle(1000);
        assertNull(saved().list());
    }
}
