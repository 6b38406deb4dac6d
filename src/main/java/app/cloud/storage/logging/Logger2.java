package app.cloud.storage.logging;

/**
 * A logger for a storage request
 */

public interface Logger2 {

    /**
     * Log a debug entry
     * @param message the message
     */
    void logDebug(final String message);
}
