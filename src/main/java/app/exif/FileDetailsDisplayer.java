/*
 * Picks and shows a details dialog for one file entry. show checks the resolved File: a missing
 * file gives a toast naming the path, and a non-directory image opens the EXIF dialog. A
 * non-directory video opens a dialog of metadata rows read through MediaMetadataRetriever.
 * Anything else, directories included, opens a dialog with name, date, size and path. Every dialog
 * titles itself with position plus one.
 */
package app.exif;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.text.format.Formatter;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import app.account.FileEntity;
import app.activity2.ActivityExtensionsKt;
import app.activity2.FileTypesKt;
import app.activity2.ModifiedDatesKt;
import androidx.fragment.app.FragmentActivity;

import io.zalmedor.pipphotos.R;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class FileDetailsDisplayer {
    public final File file;
    public final FragmentActivity activity;
    public final FileEntity fileEntity;
    /**
     * Entry position passed in by the caller; each dialog shows it plus one, so position 0 is
     * titled 1.
     */
    public final int position;

    public final void show() {
        if (!this.file.exists()) {
            Activity activity = this.activity;
            // Default-argument call: the toast uses its default duration.
            ActivityExtensionsKt.showToast(activity, activity.getString(R.string.pp_error_invalid_file, new Object[]{this.fileEntity.getPath()}), 0);
        } else {
            // Directories skip both type checks and fall through to the generic details.
            if (!this.file.isDirectory()) {
                if (FileTypesKt.isImage(this.file)) {
                    this.showImageExif();
                    return;
                }

                if (FileTypesKt.isVideo(this.file)) {
                    this.showVideoDetails();
                    return;
                }
            }

            this.showOtherDetails();
        }

    }

    public final void showImageExif() {
        ExifDialogFragment2.Factory factory = ExifDialogFragment2.factory;
        String path = this.file.getPath();
        Intrinsics.checkNotNullExpressionValue(path, "file.path");
        // The EXIF dialog gets the path and the already incremented position, which it shows
        // unchanged as its title.
        factory.newInstance(path, this.position + 1).show(this.activity.getSupportFragmentManager(), "image_exif");
    }

    public final void showOtherDetails() {
        String readableDate = ModifiedDatesKt.getLongReadableDate(this.fileEntity);
        String path = this.fileEntity.getPath();

        // Builds four label/value rows, each label a string resource id, and shows them under the
        // other_details tag; the size is formatted as readable text such as kB or MB.
        ExifDialogFragment.Companion.newInstance(String.valueOf(this.position + 1), CollectionsKt.arrayListOf(new Pair[]{new Pair(R.string.pp_exif_title, this.fileEntity.getName()), new Pair(R.string.pp_exif_datetime, readableDate), new Pair(R.string.pp_exif_length, Formatter.formatFileSize(this.activity, this.fileEntity.getSize())), new Pair(R.string.pp_exif_path, path)}))
                .show(this.activity.getSupportFragmentManager(), "other_details");
    }

    public final void showVideoDetails() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // The retriever reads from the entity's URI rather than from the File used for the
        // existence check.
        retriever.setDataSource(this.activity, this.fileEntity.getUri());
        String width = retriever.extractMetadata(18);
        String height = retriever.extractMetadata(19);
        String duration = retriever.extractMetadata(9);

        Intrinsics.checkNotNullExpressionValue(duration, "retriever.extractMetadat…er.METADATA_KEY_DURATION)");

        // The duration string is parsed as an int and turned into display text by
        // CommonUtil.stringForTime.
        String durationText = CommonUtil.stringForTime(Integer.parseInt(duration));
        String readableDate = ModifiedDatesKt.getLongReadableDate(this.fileEntity);
        String path = this.fileEntity.getPath();

        // Seven rows in this order; width and height are passed as the raw strings the retriever
        // returned.
        ExifDialogFragment.Companion.newInstance(String.valueOf(this.position + 1), CollectionsKt.arrayListOf(new Pair[]{
                new Pair(R.string.pp_exif_title, this.fileEntity.getName()),
                new Pair(R.string.pp_exif_datetime, readableDate),

                new Pair(R.string.pp_exif_width, width),
                new Pair(R.string.pp_exif_height, height),
                new Pair(R.string.pp_exif_length, Formatter.formatFileSize(this.activity, this.fileEntity.getSize())),
                new Pair(R.string.pp_exif_duration, durationText),
                new Pair(R.string.pp_exif_path, path)
        }))
                .show(this.activity.getSupportFragmentManager(), "video_details");
    }

    public FileDetailsDisplayer(FragmentActivity activity, FileEntity fileEntity, int position) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(fileEntity, "fileEntity");
        this.activity = activity;
        this.fileEntity = fileEntity;
        this.position = position;
        // The file is resolved once from the entity's path; show checks it at display time, not
        // here.
        this.file = new File(this.fileEntity.getPath());
    }
}
