/*
 * Holds EXIF results for one image: ordered label/value pairs, optional coordinates and an
 * optional location string, with value-based equality and hashing over all four fields.
 */
package app.exif;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ImageExif {
    /**
     * Each pair holds a label string resource id and its value; the order here is the display
     * order.
     */
    public final List<Pair<Integer, String>> attrs;
    public final Double latitude;
    public final Double longitude;
    /**
     * The only mutable field, so the hash code and equality can change after construction if it is
     * reassigned.
     */
    public String location;

    public final List<Pair<Integer, String>> getAttrs() {
        return this.attrs;
    }

    public final Double getLatitude() {
        return this.latitude;
    }

    public final String getLocation() {
        return this.location;
    }

    public final Double getLongitude() {
        return this.longitude;
    }

    public ImageExif(List<Pair<Integer, String>> attrs, Double latitude, Double longitude, String location) {
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.attrs = attrs;
        this.latitude = latitude;
        this.longitude = longitude;
        this.location = location;
    }

    public String toString() {
        return "ImageExif(attrs=" + this.attrs + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", location=" + this.location + ")";
    }

    public int hashCode() {
        List<Pair<Integer, String>> attrs = this.attrs;
        // Combines fields as ((attrs*31 + latitude)*31 + longitude)*31 + location, with a null
        // field counting as 0; an empty attrs list with everything else null gives 1*31*31*31 =
        // 29791.
        int result = (attrs != null ? attrs.hashCode() : 0) * 31;
        Double coordinate = this.latitude;
        result = (result + (coordinate != null ? coordinate.hashCode() : 0)) * 31;
        coordinate = this.longitude;
        result = (result + (coordinate != null ? coordinate.hashCode() : 0)) * 31;
        String location = this.location;
        return result + (location != null ? location.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ImageExif) {
                ImageExif that = (ImageExif) other;
                // Compares field by field with null-aware equality, so two null coordinates count
                // as equal.
                if (Intrinsics.areEqual(this.attrs, that.attrs) && Intrinsics.areEqual(this.latitude, that.latitude) && Intrinsics.areEqual(this.longitude, that.longitude) && Intrinsics.areEqual((Object) this.location, (Object) that.location)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
