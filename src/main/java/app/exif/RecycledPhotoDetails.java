/*
 * Shows a details dialog for one recycle-bin entry, listing its display name, formatted size and
 * the path it was recycled from, titled with position plus one.
 */
package app.exif;

import android.text.format.Formatter;

import app.account.RecycledFileEntity;
import androidx.fragment.app.FragmentActivity;

import io.zalmedor.pipphotos.R;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RecycledPhotoDetails {
    public final FragmentActivity activity;
    public final RecycledFileEntity recycledFile;
    /**
     * Shown in the title plus one, so position 4 becomes 5.
     */
    public final int position;

    public final void show() {
        // Unlike FileDetailsDisplayer, no file check is made; the rows come straight from the
        // entity's stored fields.
        ExifDialogFragment.Companion.newInstance(String.valueOf(position + 1),
                CollectionsKt.arrayListOf(new Pair[]{
                        new Pair(R.string.pp_exif_title, recycledFile.getDisplayName()),
                        new Pair(R.string.pp_exif_length, Formatter.formatFileSize(activity, recycledFile.getSize())),
                        new Pair(R.string.pp_exif_recycle_source, recycledFile.getSourcePath())
                })
        ).show(activity.getSupportFragmentManager(), "recycled_photo_details");
    }

    public RecycledPhotoDetails(FragmentActivity activity, RecycledFileEntity recycledFile, int position) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(recycledFile, "recycledFile");
        this.activity = activity;
        this.recycledFile = recycledFile;
        this.position = position;
    }
}
