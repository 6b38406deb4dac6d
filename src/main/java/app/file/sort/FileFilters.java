/*
 * Groups reusable FileFilter singletons for listing folders: visible directories, visible
 * directories or media files, media files alone, and images. Only the directory filter is exposed
 * through a field and getter; the others are reached through their own INSTANCE fields. The media
 * and image checks are left to FileTypesKt.
 */
package app.file.sort;

import app.activity2.FileTypesKt;

import java.io.File;
import java.io.FileFilter;

public final class FileFilters {
    public static final FileFilters INSTANCE = new FileFilters();
    public static final FileFilter directoryFilter = VisibleDirectoryFilter.INSTANCE;

    // Loads the remaining filter instances
    static {
        VisibleDirectoryOrMediaFilter visibleDirectoryOrMediaFilter = VisibleDirectoryOrMediaFilter.INSTANCE;
        MediaFileFilter mediaFileFilter = MediaFileFilter.INSTANCE;
        FileTypeFilter fileTypeFilter = FileTypeFilter.INSTANCE;
    }

    public final FileFilter getDirectoryFilter() {
        return directoryFilter;
    }

    public static final class VisibleDirectoryFilter implements FileFilter {
        public static final VisibleDirectoryFilter INSTANCE = new VisibleDirectoryFilter();

        @Override
        public final boolean accept(File pathname) {
            // A hidden entry is rejected before the directory test, so a hidden folder is never
            // listed.
            return !pathname.isHidden() && pathname.isDirectory();
        }
    }

    public static final class VisibleDirectoryOrMediaFilter implements FileFilter {
        public static final VisibleDirectoryOrMediaFilter INSTANCE = new VisibleDirectoryOrMediaFilter();

        @Override
        public final boolean accept(File pathname) {
            // Hidden entries are rejected first; a visible entry then passes if it is a directory
            // or FileTypesKt sees it as a media file.
            return !pathname.isHidden() && (pathname.isDirectory() || FileTypesKt.isMediaFile(pathname));
        }
    }

    public static final class MediaFileFilter implements FileFilter {
        public static final MediaFileFilter INSTANCE = new MediaFileFilter();

        @Override
        public final boolean accept(File it) {
            // Unlike the filters above, this one does not reject hidden files; the media check
            // alone decides.
            return FileTypesKt.isMediaFile(it);
        }
    }

    public static final class FileTypeFilter implements FileFilter {
        public static final FileTypeFilter INSTANCE = new FileTypeFilter();

        @Override
        public final boolean accept(File it) {
            // Only the image check decides here; neither hidden status nor being a directory is
            // tested.
            return FileTypesKt.isImage(it);
        }
    }
}
