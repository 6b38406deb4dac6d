package io.zalmedor.pipphotos;

/** Build values of the app (no Gradle build generates this class here). */
public final class BuildConfig {
    public static final String VERSION_NAME = "1.0";

    private BuildConfig() {
    }
}
