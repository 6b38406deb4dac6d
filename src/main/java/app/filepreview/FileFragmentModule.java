/*
 * Reads the previewed file from a fragment's arguments once, at construction, and hands that same
 * object out afterwards.
 */
package app.filepreview;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import app.account.FileEntity;

import kotlin.jvm.internal.Intrinsics;

public final class FileFragmentModule {

    public final FileEntity fileEntity;

    public final FileEntity provideFileEntity() {
        return this.fileEntity;
    }

    public FileFragmentModule(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // requireArguments throws IllegalStateException when the fragment has no arguments; a
        // missing "extra.FILE" entry ends in a NullPointerException, and a value of another type
        // fails at the cast.
        Bundle extras = fragment.requireArguments();
        Parcelable parcelable = extras.getParcelable("extra.FILE");
        if (parcelable == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(parcelable, "fragment.requireArgument\u2026>(Constants.EXTRA_FILE)!!");
        this.fileEntity = (FileEntity)parcelable;
    }
}
