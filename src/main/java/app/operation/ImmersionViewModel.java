/*
 * Holds the photo viewer's immersion flag, read from the private "photo_view" preferences when
 * constructed and written back on each toggle. immersionEnabled serves data binding. immersion is
 * a LiveData set only by toggleImmersionMode, so observers get no value before the first toggle.
 * currentPosition tracks the tap-zone guide step.
 */
package app.operation;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Immersion mode of the photo viewer (kept across launches) and the step of its tap-zone guide.
 */
public final class ImmersionViewModel extends AndroidViewModel {
    public static final String PREFS_NAME = "photo_view";
    public static final String KEY_IMMERSION_MODE = "immersion_mode";

    public final SharedPreferences preferences;

    public final MutableLiveData<Boolean> immersion = new MutableLiveData<>();

    public final ObservableBoolean immersionEnabled = new ObservableBoolean();

    /**
     * -1 means no guide step is shown. Switching immersion on resets it to 0, and
     * setCurrentPosition sets any other step.
     */
    public final ObservableInt currentPosition = new ObservableInt(-1);

    public ImmersionViewModel(Application application) {
        super(application);
        this.preferences = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.immersionEnabled.set(this.preferences.getBoolean(KEY_IMMERSION_MODE, false));
    }

    public final boolean isImmersionMode() {
        return this.immersionEnabled.get();
    }

    public final LiveData<Boolean> getImmersion() {
        return this.immersion;
    }

    /**
     * The preference is written asynchronously with apply before the in-memory flag changes. The
     * guide restarts at step 0 when turning on and hides (-1) when turning off. setValue must run
     * on the main thread.
     */
    public final void toggleImmersionMode() {
        boolean enabled = !this.immersionEnabled.get();
        this.preferences.edit().putBoolean(KEY_IMMERSION_MODE, enabled).apply();
        this.immersionEnabled.set(enabled);
        this.currentPosition.set(enabled ? 0 : -1);
        this.immersion.setValue(enabled);
    }

    public final ObservableBoolean getImmersionEnabled() {
        return this.immersionEnabled;
    }

    public final ObservableInt getCurrentPosition() {
        return this.currentPosition;
    }

    public final void setCurrentPosition(int position) {
        this.currentPosition.set(position);
    }
}
