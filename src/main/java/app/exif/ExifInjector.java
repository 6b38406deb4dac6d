/*
 * Declares the single injection entry point that ExifComponent implements for ExifDialogFragment2.
 */
package app.exif;

public interface ExifInjector {
    void inject(ExifDialogFragment2 target);
}
