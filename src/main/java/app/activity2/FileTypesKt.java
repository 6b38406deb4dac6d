/*
 * Classifies a File by passing its absolute path to FileNamesKt, which decides the MIME type and
 * whether the path counts as image or video. The File itself is never opened or checked for
 * existence.
 */
package app.activity2;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FileTypesKt {
    @NotNull
    public static final String getMimeType(@NotNull File file){
        Intrinsics.checkParameterIsNotNull(file, "$this$getMimeType");
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkExpressionValueIsNotNull(absolutePath, "absolutePath");
        return FileNamesKt.getMimeType(absolutePath);
    }

    public static final boolean isImage(@NotNull File file){
        Intrinsics.checkParameterIsNotNull(file, "$this$isImage");
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkExpressionValueIsNotNull(absolutePath, "absolutePath");
        return FileNamesKt.isImageFast(absolutePath);
    }

    /**
     * A media file is one that isImageFast or isVideoFast accepts. The image test runs first and
     * short-circuits, so the video test runs only for non-images.
     */
    public static final boolean isMediaFile(@NotNull File file){
        Intrinsics.checkParameterIsNotNull(file, "$this$isMediaFile");
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkExpressionValueIsNotNull(absolutePath, "absolutePath");
        if (FileNamesKt.isImageFast(absolutePath)) {
            return true;
        }
        String absolutePath2 = file.getAbsolutePath();
        Intrinsics.checkExpressionValueIsNotNull(absolutePath2, "absolutePath");
        if (FileNamesKt.isVideoFast(absolutePath2)) {
            return true;
        }
        return false;
    }

    public static final boolean isVideo(@NotNull File file){
        Intrinsics.checkParameterIsNotNull(file, "$this$isVideo");
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkExpressionValueIsNotNull(absolutePath, "absolutePath");
        return FileNamesKt.isVideoFast(absolutePath);
    }
}
