/*
 * Checks that the parser screen lists the single source from the backend's rules, showing its
 * title and its URL on this machine, and that tapping it starts FragmentActivity. The started
 * activity is told by class name to host TabsFragment, and its arguments bundle holds the
 * parcelled ImageSource with its title and two tabs.
 */
package io.zalmedor.pipphotos.ui.parser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.gallery.parser.ParserRun;
import app.gallery.parser.TabsFragment;
import app.main.MainActivity;
import backend.PipPhotosBackend;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.ui.FragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class ParserFragmentTest {

    @Test
    public void listsTheBackendsSourcesAndOpensOne() throws Exception {
        PipPhotosBackend backend = PipPhotosBackend.startForApp();
        try {
            MainActivity activity = ParserRun.start();
            RecyclerView sources = ParserRun.openParser(activity);
            // The one rule of the backend's rules.json, pointing at the pages on this machine.
            assertEquals("Sample gallery\n" + backend.baseUrl() + "pages/gallery/\n", AppRun.text(sources));

            sources.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(FragmentActivity.class.getName(), intent.getComponent().getClassName());
            // The hosted fragment is named by its class name in an extra, so the check compares
            // with TabsFragment's name, not with a type.
            assertEquals(TabsFragment.class.getName(), intent.getStringExtra("extra.FNAME"));
            ImageSource source = intent.getBundleExtra("extra.ARGS").getParcelable("EXTRA_IMAGE_SOURCE");
            assertEquals("Sample gallery", source.getTitle());
            assertEquals(2, source.getTabs().size());
        } finally {
            backend.stop();
        }
    }
}
