package app;

import app.media.Durations;

import java.util.concurrent.TimeUnit;

/**
 * Build settings: the unit of the recycle bin's 30-unit expiry (PhotosRepository keeps recycled files 30 of them).
 */
public final class BuildConfig {
    public static final TimeUnit RECYCLED_FILE_EXPIRY_TIME_UNIT = Durations.dayUnit;

    private BuildConfig() {
    }
}
