package app.exif;

import android.text.format.Formatter;

import app.account.RecycledFileEntity;
import e.l.d.FragmentActivity;

import io.zalmedor.pipphotos.R;

import j.Pair;
import j.p.j_2;
import j.u.d.Intrinsics;

public final class RecycledPhotoDetails {
    public final FragmentActivity activity;
    public final RecycledFileEntity recycledFile;
    public final int position;

    /**
     * Recycled items show only name, size and original source path, with position shifted to
     * 1-based for the title.
     */
    public final void show4() {
        ExifDialogFragment.Companion.newInstance(String.valueOf(position + 1),
                j_2.a(new Pair[]{
                        new Pair(R.string.pp_exif_title, recycledFile.getDisplayName()),
                        new Pair(R.string.pp_exif_length, Formatter.formatFileSize(activity, recycledFile.getSize())),
                        new Pair(R.string.pp_exif_recycle_source, recycledFile.getSourcePath())
                })
        ).show(activity.getSupportFragmentManager(), "recycled_photo_details");
    }

    /**
     * Both activity and recycled entity must be non-null; position is stored as given, 0-based.
     */
    public RecycledPhotoDetails(FragmentActivity activity, RecycledFileEntity recycledFile, int position) {
        Intrinsics.d(activity, "activity");
        Intrinsics.d(recycledFile, "recycledFile");
        this.activity = activity;
        this.recycledFile = recycledFile;
        this.position = position;
    }
}
