/*
 * Helpers that copy a collection into an ArrayList and test whether two collections differ in size
 * or membership.
 */
package app.activity2;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CollectionUtilsKt {

    @NotNull
    public static final <T> ArrayList<T> toArrayList(@NotNull Collection<? extends T> collection) {
        Intrinsics.checkParameterIsNotNull(collection, "$this$toArrayList");
        return new ArrayList<>(collection);
    }

    /**
     * Returns true when the sizes differ or when any element of collection is missing from
     * elements. Membership uses contains, so [a, a, b] against [a, b, b] gives false: the sizes
     * match and every element is found.
     */
    public static final <T> boolean isDifferent(@NotNull Collection<? extends T> collection, @NotNull Collection<? extends T> elements){
        Intrinsics.checkParameterIsNotNull(collection, "$this$isDiff");
        Intrinsics.checkParameterIsNotNull(elements, "elements");
        if (collection.size() != elements.size()) {
            return true;
        }
        for (Object obj : collection) {
            if (!elements.contains(obj)) {
                return true;
            }
        }
        return false;
    }
}
