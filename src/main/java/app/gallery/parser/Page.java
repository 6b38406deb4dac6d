/*
 * Immutable record of one loaded gallery page: its image URL, the URL it was parsed from, and the
 * next page's URL, or null when none is set. equals and hashCode compare all three fields, and
 * toString prints them.
 */
package app.gallery.parser;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Page {
    @NotNull
    public final String pageImgUrl;
    @NotNull
    public final String pageUrl;
    @Nullable
    public final String pageNextUrl;

    @NotNull
    public final String getPageImgUrl() {
        return this.pageImgUrl;
    }

    @Nullable
    public final String getPageNextUrl() {
        return this.pageNextUrl;
    }

    public Page(@NotNull String pageImgUrl, @NotNull String pageUrl, @Nullable String pageNextUrl) {
        super();
        this.pageImgUrl = pageImgUrl;
        this.pageUrl = pageUrl;
        this.pageNextUrl = pageNextUrl;
    }

    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof Page) {
                Page other = (Page)o;
                if (Intrinsics.areEqual((Object)this.pageImgUrl, (Object)other.pageImgUrl) && Intrinsics.areEqual((Object)this.pageUrl, (Object)other.pageUrl) && Intrinsics.areEqual((Object)this.pageNextUrl, (Object)other.pageNextUrl)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Combines the field hashes as (a * 31 + b) * 31 + c, using 0 for a null field, consistent
     * with equals over the same three fields.
     */
    public int hashCode() {
        String value = this.pageImgUrl;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.pageUrl;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.pageNextUrl;
        return result + (value != null ? value.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        return "Page(pageImgUrl=" + this.pageImgUrl + ", pageUrl=" + this.pageUrl + ", pageNextUrl=" + this.pageNextUrl + ")";
    }
}
