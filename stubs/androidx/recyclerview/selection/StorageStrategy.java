// Stand-in for androidx recyclerview-selection (not served by the registry): StorageStrategy.
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a selection into a Bundle and reads it back, so it outlives the fragment's view.
 */
public abstract class StorageStrategy<K> {

    static final String KEYS = "keys";
    static final String TYPE = "type";

    /**
     * Only Parcelable keys can be stored in this stub; the library also offers createStringStorage
     * and createLongStorage.
     */
    @NonNull
    public static <K extends Parcelable> StorageStrategy<K> createParcelableStorage(@NonNull Class<K> type) {
        return new ParcelableStorage<>(type);
    }

    @NonNull
    abstract Bundle asBundle(@NonNull Selection<K> selection);

    /** The keys stored in the bundle, or null if it holds none of this strategy's type. */
    @Nullable
    abstract List<K> asKeys(@NonNull Bundle bundle);

    private static final class ParcelableStorage<K extends Parcelable> extends StorageStrategy<K> {
        private final Class<K> type;

        ParcelableStorage(Class<K> type) {
            if (type == null) {
                throw new IllegalArgumentException("type == null");
            }
            this.type = type;
        }

        @NonNull
        @Override
        Bundle asBundle(@NonNull Selection<K> selection) {
            Bundle bundle = new Bundle();
            bundle.putString(TYPE, type.getName());
            bundle.putParcelableArrayList(KEYS, new ArrayList<Parcelable>(selection.keys));
            return bundle;
        }

        @Nullable
        @Override
        List<K> asKeys(@NonNull Bundle bundle) {
            if (!type.getName().equals(bundle.getString(TYPE))) {
                return null;
            }
            bundle.setClassLoader(type.getClassLoader());
            ArrayList<Parcelable> stored = bundle.getParcelableArrayList(KEYS);
            if (stored == null) {
                return null;
            }
            List<K> keys = new ArrayList<>(stored.size());
            for (Parcelable p : stored) {
                if (type.isInstance(p)) {
                    keys.add(type.cast(p));
                }
            }
            return keys;
        }
    }
}
