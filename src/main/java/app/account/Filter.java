/*
 * Declares a single-method predicate interface with a holder, Filters, whose pathFilter accepts
 * FileItems by their path.
 */
package app.account;

import app.activity2.FileNamesKt;
import app.cloud.storage.FileItem;

import kotlin.jvm.internal.Intrinsics;

public interface Filter<T> {

    public boolean accept(T t);

    /**
     * Makes Filters.INSTANCE reachable as Filter.companion.
     */
    public static final Filters companion = Filters.INSTANCE;
    public static final class Filters {

        public static final Filters INSTANCE = new Filters();
        public static final Filter<FileItem> pathFilter;

        static {
            new Filter<CloudFileEntity>() {
                @Override
                public boolean accept(CloudFileEntity t) {
                    Intrinsics.checkParameterIsNotNull(t, "t");
                    if (t.isFolder()) {
                        return true;
                    }
                    return FileNamesKt.isImageFast(t.getPath());
                }
            };
            new Filter<CloudFileEntity>() {
                @Override
                public boolean accept(CloudFileEntity t) {
                    Intrinsics.checkParameterIsNotNull(t, "t");
                    return FileNamesKt.isImageFast(t.getPath());
                }
            };
            // Folders get no special case here: an item passes only if FileNamesKt.isImageFast
            // accepts its path, and a null path is rejected by the check before that call.
            pathFilter = new Filter<FileItem>() {
                @Override
                public boolean accept(FileItem t) {
                    Intrinsics.checkParameterIsNotNull(t, "t");
                    String path = t.getPath();
                    Intrinsics.checkExpressionValueIsNotNull((Object) path, "t.path");
                    return FileNamesKt.isImageFast(path);
                }
            };
        }

        public final Filter<FileItem> getPathFilter() {
            return pathFilter;
        }
    }

}
