/*
 * Forwards tagged messages at info, error, debug and warning level to Timber. Every parameter must
 * be non-null, or the Intrinsics check throws before anything is logged.
 */
package app.theme;

import kotlin.jvm.internal.Intrinsics;

public final class LogUtils {
    public static final LogUtils INSTANCE = new LogUtils();
    /**
     * LOG is the same object as INSTANCE, not a second logger.
     */
    public static final LogUtils LOG = INSTANCE;

    public static final void logInfo(String tag, String msg) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        // Timber.tag applies only to the next log call, so the tag and the log call stay together
        // in one statement.
        timber.log.Timber.tag(tag).i(msg, new Object[0]);
    }

    public static final void logError(String tag, String msg, Throwable tr) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(tr, "tr");
        timber.log.Timber.tag(tag).e(tr, msg);
    }

    public static final void logDebug(String tag, String msg) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        timber.log.Timber.tag(tag).d(msg);
    }

    public static final void logWarning(String tag, String msg) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        timber.log.Timber.tag(tag).w(msg);
    }
}
