package io.zalmedor.pipphotos.ui.user;

import java.lang.reflect.Field;

import app.account.AccountRepository;
import app.account.CloudAccountsRepository;
import app.account.CloudSyncRepository;
import app.account.PropertiesRepository;
import app.map.ApiClients;
import app.map.PipPhotosRepository;
import app.ui.di.AppViewModelFactory;
import backend.PipPhotosBackend;
import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.data.AppDatabase;

/**
 * Tests of one JVM share the program's static singletons, while each test has a new application,
 * database and its own backend on a free port: the singletons that keep these are dropped, so the
 * program makes them again for the test. The settings the application took at its start stay
 * (it keeps them), without a stored sign-in.
 */
public final class Singletons {
    private Singletons() {
    }

    /** Starts the backend's stand-in for this test, before the program's screens start. */
    public static PipPhotosBackend startBackend() throws Exception {
        PipPhotosBackend backend = PipPhotosBackend.startForApp();
        // The backend starts first; then each cached client, repository and database is dropped,
        // so the next lookup builds one against this test's backend and application.
        ApiClients.pipPhotosApi = null;
        clear(PipPhotosRepository.class, "instance");
        AppViewModelFactory.instance = null;
        AccountRepository.instance = null;
        CloudAccountsRepository.instance = null;
        CloudSyncRepository.instance = null;
        AppDatabase.instance = null;
        // Drops any stored sign-in, so every test starts signed out.
        PhotosApp.getInstance().settings.setAuthToken(null);
        return backend;
    }

    /** Stops the backend; the next test's application makes its own settings. */
    public static void stop(PipPhotosBackend backend) throws Exception {
        backend.stop();
        clear(PropertiesRepository.class, "INSTANCE");
    }

    /**
     * Sets a static field to null by name, private or not; a wrong name throws
     * NoSuchFieldException.
     */
    static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
