package app.synozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.main.MainActivity;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;

@RunWith(RobolectricTestRunner.class)
public class SynoZoFragmentTest {

    static MainActivity openPage(int index) throws Exception {
        AppRun.prepareDevice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.acceptPolicy();
        NavigationView nav = main.findViewById(R.id.nav_view);
        Menu local = nav.getMenu().findItem(R.id.nav_local_albums).getSubMenu();
        AppRun.await(() -> local.size() > 0);
        main.onNavigationItemSelected(local.getItem(index));
        AppRun.idle(1500);
        return main;
    }

    @Test
    public void timelineGroupsByDate() throws Exception {
        File a = AppRun.image("DCIM/Camera", "a.jpg", Color.RED);
        File b = AppRun.image("DCIM/Camera", "b.jpg", Color.GREEN);
        File c = AppRun.image("Pictures", "c.jpg", Color.BLUE);
        a.setLastModified(1700000000000L);
        b.setLastModified(1700000000000L + 3600_000L);
        c.setLastModified(1600000000000L);
        MainActivity main = openPage(1);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f);
        System.out.println(AppRun.text(main));
    }
}
