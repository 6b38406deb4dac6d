/*
 * Sets up the application when the process starts. It first stores itself in a static field, then
 * builds the Dagger component and injects its own fields. After that it configures large-image
 * viewing, the theme, file logging and crash handling, in that order. Other code reads the static
 * instance through getApp or getInstance, so both return null until onCreate has run. System
 * memory callbacks are passed on to Glide.
 */
package io.zalmedor.pipphotos;

import android.graphics.Bitmap;

import androidx.multidex.MultiDexApplication;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import app.account.PropertiesRepository;
import app.di.AppComponent;
import app.di.AppModule;
import app.di.DaggerAppComponent;
import h.b.d.exception.UncaughtExceptionLogger;
import app.image.ImageFetcher;
import app.model.ContentViewLogger;
import app.theme.AppContext;
import app.theme.ThemeStyler;
import app.logging.Log4jTree;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;

public final class PhotosApp extends MultiDexApplication {

    public static final Companion Companion = new Companion(null);
    /**
     * Null until onCreate assigns it; both Companion getters and the static getInstance read this
     * same field.
     */
    public static PhotosApp instance;

    public AppComponent appComponent;
    public PropertiesRepository settings;
    public ThemeStyler themeHelper;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final PhotosApp getApp() {
            PhotosApp instance = PhotosApp.instance;
            return instance;
        }

        public final PhotosApp getInstance() {
            return PhotosApp.instance;
        }
    }

    public static final PhotosApp getInstance() {
        return instance;
    }

    public final AppComponent getAppComponent() {
        return this.appComponent;
    }

    public final ThemeStyler getThemeHelper() {
        return this.themeHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that any setup below that looks the app up statically already finds
        // it.
        instance = this;

        DaggerAppComponent.Builder builder = DaggerAppComponent.builder();
        builder.module(new AppModule(this));
        this.appComponent = builder.build();

        final AppComponent appComponent = this.appComponent;
        // Injection runs before themeHelper is read further down, so that read depends on this
        // call having filled the field.
        appComponent.inject(this);

        ContentViewLogger.Companion.start(this);

        // ARGB_8888 spends four bytes per pixel, so a 1000 by 1000 tile takes about 4 MB in
        // exchange for full color and alpha.
        SubsamplingScaleImageView.setPreferredBitmapConfig(Bitmap.Config.ARGB_8888);

        com.github.piasy.biv.BigImageViewer.initialize(ImageFetcher.create(this));

        ThemeStyler themeStyler = this.themeHelper;
        themeStyler.applyNightMode();
        AppContext.ACCESSOR.setApplication(this);
        File logDidr = appComponent.getLogDirectory();
        // Log files go under the directory the component supplies, and logging is in place before
        // the crash handler is replaced below.
        timber.log.Timber.plant(new Log4jTree(logDidr));
        // Chain to the previously installed default handler.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionLogger(defaultHandler));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Glide.get creates Glide's singleton on first use; passing the callback on lets its
        // caches shrink when the system is short of memory.
        com.bumptech.glide.Glide.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The level is passed through unchanged, so Glide decides how much to trim.
        com.bumptech.glide.Glide.get(this).onTrimMemory(level);
    }
}
