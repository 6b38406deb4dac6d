package io.zalmedor.pipphotos;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.main.MainActivity;
import backend.PipPhotosBackend;
import baidupan.BaiduPanServer;
import geocoder.ReverseGeocodingServer;
import onedrive.GraphDriveServer;

/**
 * Starts the program as a user would: PhotosApp, then the launcher activity, with the stand-ins of the
 * backend, the map server, OneDrive and Baidu on this machine. Prints the text on screen, accepts the first-start privacy policy like a
 * user, on a device with a few albums of images made for the run and the storage permission granted, and saves a screenshot of the main screen to target/screenshot.png.
 * Run: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The backend handle is kept so the finally block can stop it.
        PipPhotosBackend backend = PipPhotosBackend.startForApp();
        ReverseGeocodingServer.startForApp();
        // The folders are relative to the working directory, beside the screenshot in target.
        File drive = new File("target/onedrive");
        drive.mkdirs();
        GraphDriveServer.startForApp(drive);
        File pan = new File("target/baidupan");
        pan.mkdirs();
        BaiduPanServer.startForApp(pan);
        try {
            AppRun.prepareDevice();
            AppRun.sampleAlbums();
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // 500 ms for the first start to show the policy dialog, whose text is printed before
            // it is accepted.
            AppRun.idle(500);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("=== dialog");
                System.out.print(AppRun.text(dialog.getWindow().getDecorView()));
            }
            AppRun.acceptPolicy();
            // 2 s for the albums to load before the screen's text and pixels are taken.
            AppRun.idle(2000);
            System.out.println("=== screen");
            System.out.print(AppRun.text(activity));
            View root = activity.getWindow().getDecorView();
            // The decor view must be laid out; a zero width or height makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
