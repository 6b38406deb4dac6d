/*
 * Routes Timber log calls into log4j, writing them to a rolling file in the given directory and
 * also to logcat. The constructor prepares the directory and then calls configure once, which sets
 * up the shared LogConfigurator. After that, each log call gets a log4j Logger named by the Timber
 * tag and writes at the matching level.
 */
package app.logging;

import android.util.Log;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Logger;

import timber.log.Timber;

public final class Log4jTree extends Timber.Tree {
    public final LogConfigurator configurator = new LogConfigurator();

    /**
     * If the directory is missing and mkdirs fails, configure is never called, and log4j keeps
     * whatever setup it already had.
     */
    public Log4jTree(File logDir) {
        if (!logDir.exists()) {
            if (logDir.mkdirs()) {
                File log4jFile = new File(logDir, "pip_photos.log");
                // The pattern prints the date, level and logger name before each message. Files
                // roll at 1048576 bytes (1 MiB) and keep one backup.
                configure(log4jFile.getAbsolutePath(), "%d - [%p::%c] - %m%n", 1, 1048576);
            }
        } else {
            File log4jFile = new File(logDir, "pip_photos.log");
            configure(log4jFile.getAbsolutePath(), "%d - [%p::%c] - %m%n", 1, 1048576);
        }
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        // Only INFO and above get past this check. Log.ASSERT has no case below, so it is dropped
        // as well.
        if (priority < Log.INFO) {
            return;
        }
        switch (priority) {
            case Log.VERBOSE:
                Logger.getLogger(tag).error("log4j don't support verbose tag: " + message, t);
                break;
            case Log.DEBUG:
                Logger.getLogger(tag).debug(message, t);
                break;
            case Log.INFO:
                Logger.getLogger(tag).info(message, t);
                break;
            case Log.WARN:
                Logger.getLogger(tag).warn(message, t);
                break;
            case Log.ERROR:
                Logger.getLogger(tag).error(message, t);
                break;
        }
    }

    public final void configure(String fileName,
                                String filePattern,
                                int maxBackupSize,
                                long maxFileSize) {
        configurator.setFileName(fileName);
        configurator.setMaxFileSize(maxFileSize);
        configurator.setFilePattern(filePattern);
        configurator.setMaxBackupSize(maxBackupSize);
        configurator.setUseLogCatAppender(true);
        configurator.configure();

    }

}
