/*
 * Holds a fixed pair of compress format and quality for writing an image. It derives the file
 * extension and MIME type from the format. equals and hashCode cover both fields, so equal
 * settings compare and hash alike.
 */
package app.watermark.editor.model;

import android.graphics.Bitmap;

/**
 * Format and quality (0-100) that the watermarked image is written with.
 */
public final class ExportSettings {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public ExportSettings(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    public final Bitmap.CompressFormat getFormat() {
        return this.format;
    }

    public final int getQuality() {
        return this.quality;
    }

    public final String getExtension() {
        // Only PNG maps to png; every other format, and a null one, gives jpg. getMimeType applies
        // the same test, so extension and MIME type always agree.
        return this.format == Bitmap.CompressFormat.PNG ? "png" : "jpg";
    }

    public final String getMimeType() {
        return this.format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg";
    }

    public String toString() {
        return "ExportSettings(format=" + this.format + ", quality=" + this.quality + ")";
    }

    public int hashCode() {
        // A null format hashes as 0, e.g. (null, 90) hashes to 90.
        return (this.format != null ? this.format.hashCode() : 0) * 31 + this.quality;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ExportSettings)) {
            return false;
        }
        ExportSettings other = (ExportSettings) object;
        return this.format == other.format && this.quality == other.quality;
    }
}
