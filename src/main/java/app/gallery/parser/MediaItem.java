/*
 * Parcelable holder for one gallery list entry, with a name, an image URL and a page URL that may
 * be null, so items can travel through Android bundles.
 */
package app.gallery.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {
    public String imgName;
    public String imgUrl;
    public String pageUrl;

    public MediaItem(String imgName, String imgUrl, String pageUrl) {
        this.imgName = imgName;
        this.imgUrl = imgUrl;
        this.pageUrl = pageUrl;
    }

    public String getImgName() {
        return imgName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Media{" +
                "imgName='" + imgName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                '}';
    }

    /**
     * Fields are written in the same order the Parcel constructor reads them; changing one order
     * without the other swaps the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgName);
        dest.writeString(this.imgUrl);
        dest.writeString(this.pageUrl);
    }

    public MediaItem(Parcel in) {
        this.imgName = in.readString();
        this.imgUrl = in.readString();
        this.pageUrl = in.readString();
    }

    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
