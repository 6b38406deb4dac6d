/*
 * Holds the process's Application in a static field so code without a Context can still reach
 * resources. setApplication stores it and getApplication returns it, so setApplication must run
 * first: reading an unset field throws UninitializedPropertyAccessException, and
 * DimensionUtils.dpToPx reads through this accessor.
 */
package app.theme;

import android.app.Application;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppContext {
    /**
     * Shared accessor; the null argument only selects the marker constructor, which delegates to
     * the no-argument one.
     */
    public static final AppContextAccessor ACCESSOR = new AppContextAccessor(null);
    public static Application application;

    public static final class AppContextAccessor {
        public AppContextAccessor() {
        }

        public /* synthetic */ AppContextAccessor(DefaultConstructorMarker marker) {
            this();
        }

        public final void setApplication(Application application) {
            Intrinsics.checkParameterIsNotNull(application, "application");
            AppContext.application = application;
        }

        public final Application getApplication() {
            Application application = AppContext.application;
            if (application != null) {
                return application;
            }
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }
    }
}
