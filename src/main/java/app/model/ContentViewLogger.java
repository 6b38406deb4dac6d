/*
 * Writes content-view events for one screen type to the app log, and starts App Center analytics
 * and crash reporting. Each logger holds a ContentType, and logContentView joins that type's label
 * with an action's label into one info line under the tag MyAnswers.
 */
package app.model;

import android.app.Application;

import app.theme.LogUtils;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

public final class ContentViewLogger {
    public static final Companion Companion;
    public static boolean enabled;
    public final ContentType contentType;

    static {
        enabled = true;
        Companion = new Companion();
        enabled = true;
    }

    public ContentViewLogger(ContentType contentType) {
        this.contentType = contentType;
    }

    public static final boolean isEnabled() {
        return enabled;
    }

    /**
     * For LOCAL_PHOTOS and Delete the line reads "logContentView: contentType Local photos
     * contentName Delete". The enabled flag is not checked here.
     */
    public final void logContentView(ContentAction action) {
        String contentName = action.getLabel();
        LogUtils.INSTANCE.logInfo("MyAnswers", "logContentView: contentType " + contentType.getLabel() + " contentName " + contentName);
    }

    public final void logContentView(ContentAction action, String options) {
        String contentName = action.getLabel();
        LogUtils.INSTANCE.logInfo("MyAnswers",
                "logContentView: contentType " + contentType.getLabel() + " contentName " + contentName + " options " + options);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * App Center is started only while enabled is true.
         */
        public final void start(Application application) {
            if (isEnabled()) {
                AppCenter.start(application, "", Analytics.class, Crashes.class);
            }
        }
    }

}
