/*
 * Captures, at construction, the recycled file passed to a RecycledPhotoFragment under the
 * "extra.FILE" argument key. It fails with a NullPointerException when the arguments lack that
 * entry, so the fragment's arguments must be set before this runs.
 */
package app.photos.ui;

import app.account.RecycledFileEntity;

public final class RecycledFileHolder {
    public final RecycledFileEntity getFile() {
        return this.file;
    }

    public RecycledFileHolder(RecycledPhotoFragment fragment) {
        RecycledFileEntity it = (RecycledFileEntity)fragment.requireArguments().getParcelable("extra.FILE");
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }

        this.file = it;
    }

    public final RecycledFileEntity file;
}
