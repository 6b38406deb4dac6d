package app.theme;

import kotlin.jvm.internal.Intrinsics;

/**
 * Logging helpers. Each checks its arguments for null, then hands the tag and message to the
 * logger.
 */
public final class LogUtils {
    public static final LogUtils INSTANCE = new LogUtils();

    public final void logInfo(String tag, String msg) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        s.a.a.a(tag).a(msg, new Object[0]);
    }

    /**
     * The throwable comes first in the call, ahead of the message.
     */
    public final void logError(String tag, String msg, Throwable tr) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(tr, "tr");
        s.a.a.a(tag).a(tr, msg);
    }

    public final void logDebug(String tag, String msg) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        s.a.a.a(tag).b(msg);
    }

    public final void logWarning(String tag, String msg) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        s.a.a.a(tag).d(msg);
    }
}
