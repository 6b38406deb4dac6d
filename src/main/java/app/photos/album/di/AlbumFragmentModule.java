/*
 * Supplies a LocalPhotosFragment's album from its arguments and a content-view logger tagged
 * LOCAL_PHOTOS.
 */
package app.photos.album.di;

import android.os.Bundle;
import android.os.Parcelable;

import app.account.Album;
import app.model.ContentType;
import app.model.ContentViewLogger;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumFragmentModule {

    public final LocalPhotosFragment fragment;
    public AlbumFragmentModule(LocalPhotosFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.fragment = fragment;
    }

    /**
     * Reads the arguments on every call; AlbumPhotosComponent calls it twice per injection, once
     * for the presenter and once for the fragment field. No arguments throws
     * IllegalStateException, and a missing album throws NullPointerException.
     */
    public final Album provideAlbum() {
        Bundle extras = fragment.requireArguments();
        Parcelable parcelable = extras.getParcelable("extra.ALBUM");
        if(parcelable==null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            return (Album)parcelable;
        }
    }

    public final ContentViewLogger provideSourceType() {
        return new ContentViewLogger(ContentType.LOCAL_PHOTOS);
    }

}
