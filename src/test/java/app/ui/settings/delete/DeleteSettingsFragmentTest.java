/*
 * Checks that unticking the delete-question preference makes deleting from an album go straight to
 * the recycle bin. The test opens the Holiday album and opens DeleteSettingsFragment in a
 * FragmentActivity started from it. It checks the title, the bin-path summary and the checkbox,
 * then clicks the first row of the preference list. Back in the album it selects the first photo
 * and deletes it, expecting the file moved to its recycled target and no new dialog. The app-wide
 * settings object is shared across tests, so the test sets the preference back at its end.
 */
package app.ui.settings.delete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.activity2.FileUtilsKt;
import app.photos.album.di.LocalPhotosFragment;
import app.photos.album.di.LocalPhotosFragmentTest;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class DeleteSettingsFragmentTest {

    @Test
    public void turningTheQuestionOffDeletesToTheBinWithoutAsking() throws Exception {
        FragmentActivity album = LocalPhotosFragmentTest.openAlbum("Holiday");
        FragmentActivity settings = Robolectric.buildActivity(FragmentActivity.class,
                FragmentActivity.Companion.createIntent(album, DeleteSettingsFragment.class, null)).setup().get();
        AppRun.idle(300);
        // fragment is the host's field holding the fragment that the intent named.
        DeleteSettingsFragment fragment = (DeleteSettingsFragment) settings.fragment;
        assertEquals(settings.getString(R.string.pp_settings_pref_title_delete_and_recycle), settings.getSupportActionBar().getTitle().toString());
        Preference path = fragment.findPreference("recycle_bin_path");
        // The summary shows the absolute path of the recycle bin directory.
        assertEquals(FileUtilsKt.getRecycleBinDir(settings).getAbsolutePath(), path.getSummary().toString());
        CheckBoxPreference ask = fragment.findPreference("delete_strategy_visible");
        assertTrue(ask.isChecked());
        // Position 0 of the list is expected to be the ask checkbox; clicking its row unticks it
        // and clears the flag in PhotosApp settings.
        fragment.getListView().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(ask.isChecked());
        assertFalse(PhotosApp.getInstance().settings.isDeleteStrategyVisible());
        settings.finish();

        LocalPhotosFragment photos = (LocalPhotosFragment) album.fragment;
        File photo = new File(photos.getItems().get(0).getPath());
        // The number of dialogs shown so far; the same count after the delete means no question
        // was asked.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Choice mode is entered first, so the tap on the first photo selects it for the delete
        // menu item.
        shadowOf(album).clickMenuItem(R.id.menu_choice_mode);
        photos.getRecyclerView().getChildAt(0).performClick();
        shadowOf(album).clickMenuItem(R.id.menu_delete);
        // awaitRecycled gives the record for the original path, and its target path is where the
        // file now lies.
        File recycled = new File(LocalPhotosFragmentTest.awaitRecycled(photo.getPath()).getTargetPath());
        assertTrue(recycled.isFile() && !photo.exists());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The settings object outlives the test in this JVM: back to its default for the other tests.
        PhotosApp.getInstance().settings.setDeleteStrategyVisible(true);
    }
}
