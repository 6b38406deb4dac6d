/*
 * Presenter contract for the album detail dialog, driving an AlbumView.
 */
package app.album.details;

import app.base.Presenter;

public interface AlbumPresenter extends Presenter<AlbumView> { }
