package app.cloud.storage.logging;

/**
 * A logger that does nothing
 */

public class NoOpLogger implements Logger2 {

    /**
     * Constructs a new logger that does nothing
     */
    public NoOpLogger() { }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logDebug(final String string) { }
}
