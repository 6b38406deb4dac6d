package io.zalmedor.pipphotos;

import com.bumptech.glide.Glide;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric runs every test in one process, so the app's process-wide singletons (repositories,
 * the database, the API client, Glide) would outlive the test that made them, with its files, its
 * settings and its backend's port. Registered as a Robolectric plugin (META-INF/services), it
 * clears them before each test's application is created, so every test starts the app as a new
 * process does.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Classes are found by name. A renamed class makes Class.forName throw, which fails every
     * test's setup.
     */
    private static final String[] SINGLETONS = {
            "app.map.ApiClients",
            "app.map.PipPhotosRepository",
            "app.map.BaiduGeocoder",
            "app.account.PropertiesRepository",
            "app.account.PhotosRepository",
            "app.account.AccountRepository",
            "app.account.CloudAccountsRepository",
            "app.account.CloudSyncRepository",
            "app.activity.ActivityRepository",
            "app.activity.MediasCache",
            "app.activity.dao.MediasDataSourceImpl",
            "app.ui.di.AppViewModelFactory",
            "h.b.d.c0.image.UriImageAdapter",
            "h.b.d.c0.image.CloudAlbumAdapter",
            "h.b.d.c0.image.CloudIconAdapter",
            "io.zalmedor.pipphotos.data.AppDatabase",
    };

    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int mod = field.getModifiers();
                // Only static, non-final reference fields named instance (any case), pipPhotosApi
                // or baiduMapApi are nulled. Primitives are skipped because set(null, null) throws
                // on them.
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()
                        && field.getName().matches("(?i)instance|pipPhotosApi|baiduMapApi")) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // This drops the Glide singleton, so the next Glide.get builds it again for the new
        // application.
        Glide.tearDown();
    }
}
