package ui.recycler;

import android.content.ContentResolver;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ImageUriChecker {
    public static final ImageUriChecker INSTANCE = new ImageUriChecker();

    public final boolean isImageUri(ContentResolver resolver, Uri uri) {
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        // A null uri or an unknown MIME type is not treated as an image
        String type = uri == null ? null : resolver.getType(uri);
        return type != null && StringsKt.startsWith(type, "image/", false);
    }
}
