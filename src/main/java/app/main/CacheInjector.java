/*
 * Stores the given ContentViewLogger into MainActivity's answers field during injection.
 */
package app.main;

import app.model.ContentViewLogger;

public final class CacheInjector {
    public static void injectAnalytics(MainActivity instance, ContentViewLogger analytics)  {
        instance.answers = analytics;
    }
}
