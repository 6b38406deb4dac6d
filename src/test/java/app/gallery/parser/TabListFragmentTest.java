package app.gallery.parser;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.PipPhotosBackend;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.ui.FragmentActivity;
import io.zalmedor.pipphotos.ui.parser.GalleryActivity;

@RunWith(RobolectricTestRunner.class)
public class TabListFragmentTest {

    @Test
    public void listsTheImagesTheRuleFindsAndOpensOne() throws Exception {
        // The backend runs before the source is opened and is stopped in finally, so a failed
        // assertion does not leave it running for later tests.
        PipPhotosBackend backend = PipPhotosBackend.startForApp();
        try {
            FragmentActivity tabs = ParserRun.openSource(ParserRun.start());
            // Squares: list-1.html, then list-2.html as the short list reaches its end; total 2 pages.
            RecyclerView squares = ParserRun.tabList(tabs, "Squares", 4);
            assertEquals("Red\nGreen\nBlue\nGrey\n", AppRun.text(squares));
            // Gives the second page time to load and the end-of-list toast time to post before the
            // toast is read.
            AppRun.idle(300);
            assertEquals("No more items", ShadowToast.getTextOfLatestToast());
            // Singles: the tab's own rule (div.single, img@alt) on singles.html.
            assertEquals("Yellow\nPurple\n", AppRun.text(ParserRun.tabList(tabs, "Singles", 2)));

            // Row 2 is the third name listed above, "Blue".
            Intent intent = ParserRun.tapItem(tabs, squares, 2);
            assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
            MediaItem item = intent.getParcelableExtra("EXTRA_MEDIA");
            assertEquals("Blue", item.getImgName());
            // Image and page addresses are both resolved against the backend's base URL.
            assertEquals(backend.baseUrl() + "pages/gallery/images/blue.png", item.getImgUrl());
            assertEquals(backend.baseUrl() + "pages/gallery/item-blue.html", item.getPageUrl());
        } finally {
            backend.stop();
        }
    }
}
