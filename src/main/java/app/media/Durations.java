/*
 * Exposes days as the time unit, which is also the default unit.
 */
package app.media;

import java.util.concurrent.TimeUnit;

public final class Durations {

    public static final TimeUnit dayUnit = TimeUnit.DAYS;

    public static final TimeUnit defaultUnit = dayUnit;
}
