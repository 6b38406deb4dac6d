/*
 * Holds one photo cell. It finds the image, mask, checkbox and video icon views once and remembers
 * the photo last bound by the adapter. It forwards clicks with that photo and the adapter
 * position, and exposes selection details for the same photo.
 */
package app.synozo;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.selection.ItemDetailsLookup;

import app.account.FileEntity;

import io.zalmedor.pipphotos.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * ViewHolder for a photo in the grid.
 */
public final class PhotoViewHolder extends RecyclerView.ViewHolder {
  public final ImageView image;
  public final View maskView;
  public final ImageView checkbox;
  public final ImageView getCheckbox() {
    return checkbox;
  }

  /**
   * Set by the adapter on each bind; null before the first one.
   */
  public FileEntity photo;

  public final View itemView;

  public final ImageView videoIcon;
  public final ItemDetailsLookup.ItemDetails<FileEntity> selectionItem;

  public final ItemDetailsLookup.ItemDetails<FileEntity> getSelectionItem() {
    return selectionItem;
  }

  public final ImageView getImage() {
    return image;
  }


  public final FileEntity getPhoto() {
    return photo;
  }

  public final void setPhoto(FileEntity fileEntity) {
    this.photo = fileEntity;
  }

  public final View getMaskView() {
    return maskView;
  }
  public final ImageView getVideoIcon() {
    return videoIcon;
  }

  public PhotoViewHolder(View view, Function2<? super Integer, ? super FileEntity, Unit> onClick) {
    super(view);
    Intrinsics.checkParameterIsNotNull(view, "view");
    Intrinsics.checkParameterIsNotNull(onClick, "onClick");
    this.itemView = view;
    // Each lookup is checked non-null, so a layout missing one of these ids fails when the holder
    // is created.
    View v = view.findViewById(R.id.iv_item_image);
    Intrinsics.checkExpressionValueIsNotNull(v, "view.findViewById(R.id.iv_item_image)");
    this.image = (ImageView)v;
    v = view.findViewById(R.id.view_item_mask);
    Intrinsics.checkExpressionValueIsNotNull(v, "view.findViewById(R.id.view_item_mask)");
    this.maskView = v;
    v = view.findViewById(R.id.iv_item_checkbox);
    Intrinsics.checkExpressionValueIsNotNull(v, "view.findViewById(R.id.iv_item_checkbox)");
    this.checkbox = (ImageView)v;
    v = view.findViewById(R.id.iv_item_video);
    Intrinsics.checkExpressionValueIsNotNull(v, "view.findViewById(R.id.iv_item_video)");
    this.videoIcon = (ImageView)v;
    this.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      public final void onClick(View it) {
        // Reads the photo at click time so the callback follows rebinds; clicks before the first
        // bind are dropped. The position passed is the adapter position, which counts title rows.
        FileEntity item = PhotoViewHolder.this.getPhoto();
        if(item != null) {
          onClick.invoke(PhotoViewHolder.this.getAdapterPosition(), item);
        }

      }
    }));
    // Reports the adapter position and the bound photo as the selection key; the key is null until
    // the first bind.
    this.selectionItem = (ItemDetailsLookup.ItemDetails<FileEntity>)(new ItemDetailsLookup.ItemDetails<FileEntity>() {
      public int getPosition() {
        return PhotoViewHolder.this.getAdapterPosition();
      }
      public FileEntity getSelectionKey() {
        return PhotoViewHolder.this.getPhoto();
      }
    });
  }

}
