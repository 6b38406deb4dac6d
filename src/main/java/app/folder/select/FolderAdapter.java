/*
 * Binds each Album to a three-line list row: it loads the cover image through the fragment's image
 * loader and fills in the title, date and path text. Row clicks go to an ItemClickListener built
 * with this adapter, which reaches the fragment again through the package-private field.
 */
package app.folder.select;

import android.content.Context;
import android.widget.ImageView;

import app.account.Album;
import app.account.FileEntity;
import app.activity2.FileDatesKt;
import h.b.d.c0.image.ImageAdapter;
import h.b.d.c0.image.ImageOptions;
import io.zalmedor.pipphotos.R;
import app.base.recycler.ItemListAdapter;
import ui.pagers.adapter.holder.ViewHolder;

final class FolderAdapter extends ItemListAdapter<Album> {
  final FolderFragment fragment;

  FolderAdapter(FolderFragment fragment, Context context, int layoutId) {
    super(context, layoutId);
    this.fragment = fragment;
    setItemClickListener(new ItemClickListener(this));
  }

  @Override
  public void bindItem(ViewHolder holder, Album album, int position) {
    // The loader comes from the fragment, so FolderComponent must have injected it before the
    // first bind, or getImageLoader throws.
    ImageAdapter<FileEntity> imageLoader = fragment.getImageLoader();

    FileEntity cover = album.getCoverOrFirst();
    ImageView ivCover = holder.getView(R.id.iv_item_image);
    ImageOptions options = new ImageOptions();
    options.animate(fragment.getPropertiesRepository().isCenterCrop());
    imageLoader.load(cover, ivCover, options);

    // Title is name plus count in parentheses: an album named Camera holding 12 files shows
    // "Camera(12)".
    holder.setText(R.id.tv_item_title, album.getName() + "(" + album.getCount() + ")");
    holder.setText(R.id.tv_item_subtitle, FileDatesKt.getLongReadableDate(album));
    holder.setText(R.id.tv_item_head3, album.getPath());
  }
}
