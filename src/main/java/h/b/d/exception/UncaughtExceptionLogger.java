/*
 * Uncaught-exception handler that logs the thread and error when both are non-null, then passes
 * them to the handler it wraps.
 */
package h.b.d.exception;

import app.theme.LogUtils;

public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final String TAG = "MyUncaughtException";

    public UncaughtExceptionLogger(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public void uncaughtException(Thread thread, Throwable throwable)
    {
        if(thread != null && throwable != null)
        {
            LogUtils.INSTANCE.logError(this.TAG , "uncaughtException: in " + thread, throwable);
        }

        // Forwarding keeps whatever the wrapped handler does; a null wrapped handler leaves only
        // the log.
        if(this.defaultHandler != null)
            this.defaultHandler.uncaughtException(thread, throwable);
    }
}
