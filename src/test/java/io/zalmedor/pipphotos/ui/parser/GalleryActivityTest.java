/*
 * Robolectric tests of the gallery screen reached from a parser source, each run against its own
 * local backend. open walks the app from its start through the source and the named tab to a
 * tapped item, then builds GalleryActivity from the intent that tap produced. tapOperation presses
 * operation buttons by their id, which drives sharing and saving. Each test stops its backend in a
 * finally block so the next test can start its own.
 */
package io.zalmedor.pipphotos.ui.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.gallery.parser.ParserRun;
import app.operation.OperationItem;
import backend.PipPhotosBackend;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    static GalleryActivity open(String tab, int count, int position) throws Exception {
        FragmentActivity tabs = ParserRun.openSource(ParserRun.start());
        // The intent from tapping the item at position is the one that would launch the gallery,
        // so building the activity from it gives the screen the same extras it gets from that tap.
        Intent intent = ParserRun.tapItem(tabs, ParserRun.tabList(tabs, tab, count), position);
        // setup() runs the activity through its start lifecycle, so its views and action bar exist
        // before the test reads them.
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    static void tapOperation(GalleryActivity gallery, int id) {
        ViewGroup controls = gallery.findViewById(R.id.fullscreen_content_controls);
        // Each child of the controls is a container whose first child is the button tagged with
        // its OperationItem; every button with a matching id is clicked, not just the first.
        for (int i = 0; i < controls.getChildCount(); i++) {
            View button = ((ViewGroup) controls.getChildAt(i)).getChildAt(0);
            if (((OperationItem) button.getTag()).getId() == id) button.performClick();
        }
    }

    @Test
    public void showsTheItemsPagesAndSharesAndSavesOne() throws Exception {
        PipPhotosBackend backend = PipPhotosBackend.startForApp();
        try {
            GalleryActivity gallery = open("Squares", 3, 0);
            // item-red.html says 2 images; its "next" link leads to item-red-2.html.
            assertTrue(AppRun.await(() -> gallery.getItems() != null && gallery.getItems().size() == 2));
            assertEquals("Red (2 pages)", gallery.getSupportActionBar().getTitle().toString());
            // The image URL is made from the backend's base URL, which differs per run, so it is
            // built here rather than written out.
            assertEquals(backend.baseUrl() + "pages/gallery/images/red.png", gallery.getItems().get(0).getPageImgUrl());

            Intent send = new Intent(Intent.ACTION_SEND).setType("image/png");
            // Without an app that answers an image/png ACTION_SEND, sharing would have no target
            // and nothing would be started.
            ParserRun.installAppFor(gallery, send);
            tapOperation(gallery, R.id.operation_share);
            assertTrue(AppRun.await(() -> shadowOf(gallery).peekNextStartedActivity() != null));
            // The started intent carries the real share intent in EXTRA_INTENT, as a chooser made
            // by Intent.createChooser does.
            Intent shared = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, shared.getAction());
            assertEquals("image/png", shared.getType());
            Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
            assertNotNull(stream);

            tapOperation(gallery, R.id.operation_save_as);
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PipPhotos/red.png");
            assertTrue(AppRun.await(saved::isFile));
            byte[] served;
            // The served bytes are fetched again here so the saved file is compared byte for byte
            // with what the backend returns.
            try (InputStream in = new URL(backend.baseUrl() + "pages/gallery/images/red.png").openStream()) {
                served = in.readAllBytes();
            }
            assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void anItemWithoutPagesIsOneImage() throws Exception {
        PipPhotosBackend backend = PipPhotosBackend.startForApp();
        try {
            // The Singles tab's rule has no page link: the gallery shows the listed image alone.
            GalleryActivity gallery = open("Singles", 2, 1);
            assertTrue(AppRun.await(() -> gallery.getItems() != null));
            // Items being set only shows the first load is done; the pause lets any further page
            // load land before the size is checked to be exactly 1.
            AppRun.idle(300);
            assertEquals(1, gallery.getItems().size());
            assertEquals(backend.baseUrl() + "pages/gallery/images/purple.png", gallery.getItems().get(0).getPageImgUrl());
            assertEquals("Purple", gallery.getSupportActionBar().getTitle().toString());
        } finally {
            backend.stop();
        }
    }
}
