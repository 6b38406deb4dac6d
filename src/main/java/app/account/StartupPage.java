/*
 * Parcelable description of a page that can open at startup: storage category, numeric id, icon
 * resource, display name, tag, class name and an optional argument Bundle. Instances round-trip
 * through writeToParcel and the Parcel constructor, which must read fields in the order written.
 * The category travels as its enum ordinal. equals, hashCode and toString cover all seven fields.
 */
package app.account;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartupPage implements Parcelable {

    public final StorageType category;
    public final int pageId;
    public final int icon;
    public final String displayName;
    public final String tag;
    public final String className;
    public final Bundle args;

    public static final Parcelable.Creator<StartupPage> CREATOR;

    /**
     * category and the three strings are required; only args may be null.
     */
    public StartupPage(StorageType category, int pageId, int icon, String displayName, String tag, String className, Bundle args) {
        Intrinsics.checkParameterIsNotNull(category, "category");
        Intrinsics.checkParameterIsNotNull(displayName, "displayName");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(className, "className");
        this.category = category;
        this.pageId = pageId;
        this.icon = icon;
        this.displayName = displayName;
        this.tag = tag;
        this.className = className;
        this.args = args;
    }

    /**
     * Default-argument form: when bit 64 of mask is set, the seventh parameter counts as omitted
     * and args becomes null. For example, mask 64 drops a Bundle that was passed in.
     */
    public StartupPage(StorageType category, int pageId, int icon, String displayName, String tag, String className, Bundle args, int mask, DefaultConstructorMarker marker) {
        this(category, pageId, icon, displayName, tag, className, (mask & 64) != 0 ? null : args);
    }

    public final StorageType getCategory() {
        return this.category;
    }

    public final int getPageId() {
        return pageId;
    }

    public final int getIcon() {
        return icon;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getTag() {
        return tag;
    }

    public final String getClassName() {
        return className;
    }

    public final Bundle getArgs() {
        return args;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "dest");
        // The category is stored as its ordinal, so reordering or inserting StorageType constants
        // changes how existing parcels decode.
        parcel.writeInt(category.ordinal());
        parcel.writeInt(pageId);
        parcel.writeInt(icon);
        parcel.writeString(displayName);
        parcel.writeString(tag);
        parcel.writeString(className);
        // writeParcelable accepts a null Bundle, which readParcelable later returns as null.
        parcel.writeParcelable(args, 0);
    }

    public StartupPage(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "source");
        // Indexes values() with the stored ordinal, so 0, 1 and 2 map to LOCAL, CLOUD and PARSER.
        // Any other number throws ArrayIndexOutOfBoundsException.
        StorageType storageType = StorageType.values()[parcel.readInt()];
        int readInt = parcel.readInt();
        int readInt2 = parcel.readInt();
        String readString = parcel.readString();
        // A null display name, tag or class name in the parcel throws instead of producing a page
        // with missing strings.
        if (readString == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) readString, "source.readString()!!");
        String readString2 = parcel.readString();
        if (readString2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) readString2, "source.readString()!!");
        String readString3 = parcel.readString();
        if (readString3 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) readString3, "source.readString()!!");

        this.category = storageType;
        this.pageId = readInt;
        this.icon = readInt2;
        this.displayName = readString;
        this.tag = readString2;
        this.className = readString3;
        // Read last because it was written last; the Bundle class loader is passed for
        // unmarshalling.
        this.args = (Bundle) parcel.readParcelable(Bundle.class.getClassLoader());
    }

    static {
        new Companion(null);
        // Android looks up this static field by name to rebuild pages from a Parcel.
        CREATOR = new Parcelable.Creator<StartupPage>() {
            public StartupPage createFromParcel(Parcel parcel) {
                Intrinsics.checkParameterIsNotNull(parcel, "source");
                return new StartupPage(parcel);
            }

            public StartupPage[] newArray(int i) {
                return new StartupPage[i];
            }
        };
    }

    public static final class Companion {
        public Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    /**
     * Returns true if this object is the same as the given object.
     *
     * @param other The object to compare to this instance.
     * @return True if the given object is a StartupPage2 and this object is the same;
     * false otherwise.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StartupPage)) return false;

        // args is compared with the equals method Bundle inherits from Object. Two pages are
        // therefore equal only when they share the same Bundle instance or both have none.
        return Intrinsics.areEqual(category, ((StartupPage) other).category) &&
                pageId == ((StartupPage) other).pageId &&
                icon == ((StartupPage) other).icon &&
                Intrinsics.areEqual(displayName, ((StartupPage) other).displayName) &&
                Intrinsics.areEqual(tag, ((StartupPage) other).tag) &&
                Intrinsics.areEqual(className, ((StartupPage) other).className) &&
                Intrinsics.areEqual(args, ((StartupPage) other).args);

    }

    public int hashCode() {
        int result = (category != null ? category.hashCode() : 0);
        result = 31 * result + pageId;
        result = 31 * result + icon;
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        result = 31 * result + (className != null ? className.hashCode() : 0);
        // The args hash is likewise identity-based, which keeps it consistent with equals.
        result = 31 * result + (args != null ? args.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "StartupPage2(category=" + category + ", id=" + pageId + ", icon=" + icon + ", displayName=" + displayName + ", tag=" + tag + ", className=" + className + ", args=" + args + ')';
    }
}
