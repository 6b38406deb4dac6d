/*
 * Binds a local file entity to an ImageView: it picks the background from the entity's flag and
 * the load route from its type.
 */
package h.b.d.c0.image;

import android.content.Context;
import android.widget.ImageView;

import app.account.FileEntity;
import app.cache.key.TwoLongKey;

import io.zalmedor.pipphotos.R;

import kotlin.jvm.internal.Intrinsics;

public final class BackgroundImageAdapter extends ImageLoaderBase<FileEntity> {
    public BackgroundImageAdapter(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public void load(FileEntity t, ImageView view, ImageOptions opt) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(opt, "opt");
        // The background is set on every call, either to the drawable or to transparent (color 0),
        // so a reused view keeps nothing from an earlier item.
        if (t.hasBackground()) {
            view.setBackgroundResource(R.drawable.bg_image_100dp);
        } else {
            view.setBackgroundColor(0);
        }
        if (t.isImage()) {
            // The key pairs modification date with size, so a changed file gets a new cache entry.
            loadPath(t.getPath(), view, opt, new TwoLongKey(t.getDateModified(), t.getSize()));
        } else if (t.isVideo()) {
            loadVideoFrame(t.getPath(), view, opt, new TwoLongKey(t.getDateModified(), t.getSize()));
        } else {
            // Entities that are neither image nor video show the generic file icon.
            loadResource((int) R.drawable.ic_insert_drive_file_24dp, view, opt);
        }
    }
}
