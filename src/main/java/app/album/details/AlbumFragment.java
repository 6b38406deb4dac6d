/*
 * Shows one album's photos in a three-column grid inside a pager dialog and returns the tapped
 * photo to the fragment that opened it. onAttach injects the presenter and image loader through
 * AlbumComponent, onViewCreated sets up the grid, and onResume attaches the presenter. The
 * presenter loads the files and calls back showPhotos or showEmptyAlbum. A tap sends the photo to
 * the target fragment's onActivityResult under "extra.PHOTO" and closes the dialog. An empty or
 * failed load shows a toast and closes the dialog too.
 */
package app.album.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.Album;
import app.account.FileEntity;
import app.activity2.FragmentExtensionsKt;
import app.activity2.ImageOptionsKt;
import h.b.d.c0.image.ImageAdapter;
import h.b.d.c0.image.ImageOptions;
import io.zalmedor.pipphotos.R;
import ui.pagers.PagerDialogFragment;
import app.base.recycler.ItemAdapter;
import app.base.recycler.ItemListAdapter;
import ui.pagers.adapter.holder.ViewHolder;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public final class AlbumFragment extends PagerDialogFragment
    implements AlbumView
{
    public static final Companion Companion = new Companion();

    @Inject protected AlbumPresenter presenter;
    @Inject protected ImageAdapter<FileEntity> mImageLoader;
    private ImageOptions opt;
    private RecyclerView contentIndicator;
    // Cache of looked-up views, emptied when the view is destroyed.
    private HashMap findViewCache;

    @Override public void clearCache() {
        HashMap cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Injection happens before onCreateView and onResume, which need presenter and mImageLoader
     * set; the argument reader holds this fragment, so the album is read from its arguments during
     * injection.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        AlbumComponent.Builder builder;
        builder = AlbumComponent.newBuilder();
        builder.setAppComponent(getAppComponent());
        builder.setArgumentReader(new AlbumArgumentReader(this));
        builder.build().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_local_album_details, container, false);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    /**
     * Image options are rebuilt before attach because attach starts the load whose results bind
     * images with opt; each resume attaches the presenter again and so reloads the album.
     */
    @Override public void onResume() {
        super.onResume();
        opt = ImageOptionsKt.imageOptions(this);
        presenter.attach(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Drops the view and the loads still running, so no result reaches a closed dialog.
        presenter.detach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View rv = view.findViewById(R.id.contentIndicator);
        contentIndicator = (RecyclerView) rv;
        // Three columns: a list of seven photos fills rows of 3, 3 and 1.
        contentIndicator.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    @Override public void showPhotos(@NonNull List<FileEntity> it) {
        ItemListAdapter<FileEntity> adapter;
        adapter = new ItemListAdapter<FileEntity>(getContext(), R.layout.recycler_item_grid_photo, it) {

            // Clearing the image on recycle stops a pending load from landing in a view that is
            // now bound to a different photo.
            @Override
            public void onViewRecycled(ViewHolder holder) {
                super.onViewRecycled(holder);
                mImageLoader.clear(holder.getView(R.id.iv_item_image), opt);
            }

            @Override
            public void bindItem(ViewHolder holder, FileEntity t, int position) {
                mImageLoader.load(t, (ImageView) holder.getView(R.id.iv_item_image), opt);
                holder.setVisible(R.id.iv_item_video, t.isVideo());
            }
        };
        adapter.setItemClickListener(new ItemAdapter.BaseItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes the adapter's item list, which is the list passed to
                // showPhotos.
                FileEntity it = adapter.getItems().get(position);
                Fragment targetFragment = getTargetFragment();
                // Without a target fragment the tap returns nothing and only closes the dialog.
                if (targetFragment != null) {
                    int requestCode = getTargetRequestCode();
                    Intent intent = new Intent();
                    intent.putExtra("extra.PHOTO", it);
                    targetFragment.onActivityResult(requestCode, Activity.RESULT_OK, intent);
                }
                dismiss();
            }
        });
        contentIndicator.setAdapter(adapter);
    }

    @Override public void showEmptyAlbum()
    {
        // The dialog closes right after the toast, so an empty album never leaves an empty grid on
        // screen.
        FragmentExtensionsKt.showToast(this, R.string.pp_common_empty_album, 0);
        dismiss();
    }

    public static AlbumFragment newInstance(@NonNull Album albumEntity) {
        return Companion.newInstance(albumEntity);
    }

    public static final class Companion {
        /**
         * The album travels in the arguments bundle so it can be read again when the system
         * recreates the fragment; the key must match the one AlbumArgumentReader reads.
         */
        public final AlbumFragment newInstance(@NonNull Album albumEntity) {
            AlbumFragment instance = new AlbumFragment();
            Bundle args;
            args = new Bundle();
            args.putParcelable("extra.ALBUM", albumEntity);
            instance.setArguments(args);
            return instance;
        }
    }
}
