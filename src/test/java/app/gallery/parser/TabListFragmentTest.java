/*
 * The first two tests check ImageSource data without any screen. One checks that a tab's image
 * headers survive two parcel round trips. The other checks that a tab with no url of its own
 * reports the source's list rule after handleSubs. The third test starts the backend and opens the
 * first source through ParserRun. It checks the item names that each tab's rule extracts from the
 * served pages, and the media item that opening one of them passes on.
 */
package app.gallery.parser;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.PipPhotosBackend;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.ui.FragmentActivity;
import io.zalmedor.pipphotos.ui.parser.GalleryActivity;
import io.zalmedor.pipphotos.ui.parser.ImageSource;

@RunWith(RobolectricTestRunner.class)
public class TabListFragmentTest {

    @Test
    public void aTabsHeadersSurviveBeingPassedOnTwice() {
        ImageSource.Tabs tab = new Gson().fromJson("{\"title\":\"T\",\"url\":\"http://example.com/\"}", ImageSource.Tabs.class);
        tab.setItemImgHeader("{\"Referer\":\"http://example.com/\"}");
        // Each pass writes the tab, rewinds the parcel to 0 so createFromParcel reads from the
        // start, and replaces tab with the copy. The second pass therefore writes a tab that was
        // itself rebuilt from a parcel.
        for (int i = 0; i < 2; i++) {
            Parcel parcel = Parcel.obtain();
            tab.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            tab = ImageSource.Tabs.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }
        assertEquals("http://example.com/", tab.getItemImgHeaderMap().get("Referer"));
    }

    @Test
    public void aTabWithoutItsOwnUrlTakesTheSourcesRules() {
        ImageSource source = new Gson().fromJson(
                "{\"url\":\"http://example.com/\",\"listImg\":\"li\",\"tabs\":[{\"title\":\"All\"}]}", ImageSource.class);
        // The "All" tab sets neither url nor listImg, yet after handleSubs it reports the source's
        // "li".
        source.handleSubs();
        assertEquals("li", source.getTabs().get(0).getListImg());
    }

    @Test
    public void listsTheImagesTheRuleFindsAndOpensOne() throws Exception {
        PipPhotosBackend backend = PipPhotosBackend.startForApp();
        try {
            FragmentActivity tabs = ParserRun.openSource(ParserRun.start());
            // Squares: list-1.html, then list-2.html as the short list reaches its end; total 2 pages.
            RecyclerView squares = ParserRun.tabList(tabs, "Squares", 4);
            assertEquals("Red\nGreen\nBlue\nGrey\n", AppRun.text(squares));
            // The list asks for more after its second page, and the 300 ms idle lets the "No more
            // items" toast appear.
            AppRun.idle(300);
            assertEquals("No more items", ShadowToast.getTextOfLatestToast());
            // Singles: the tab's own rule (div.single, img@alt) on singles.html.
            assertEquals("Yellow\nPurple\n", AppRun.text(ParserRun.tabList(tabs, "Singles", 2)));

            // Position 2 in Squares is Blue. The image and page URLs in the extra are built on the
            // backend's base URL.
            Intent intent = ParserRun.tapItem(tabs, squares, 2);
            assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
            MediaItem item = intent.getParcelableExtra("EXTRA_MEDIA");
            assertEquals("Blue", item.getImgName());
            assertEquals(backend.baseUrl() + "pages/gallery/images/blue.png", item.getImgUrl());
            assertEquals(backend.baseUrl() + "pages/gallery/item-blue.html", item.getPageUrl());
        } finally {
            backend.stop();
        }
    }
}
