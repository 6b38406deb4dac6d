/*
 * Feeds a RecyclerView grid whose rows are either section titles or photos. Sections live in a
 * SparseArray keyed by adapter position and photos in a flat list, so each adapter position is
 * turned into a list index by counting sections. SparseArray iterates in ascending key order,
 * which the counting loops rely on. Binding reads the image loader, load options, theme helper and
 * checked state from the owning fragment.
 */
package app.synozo;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.FileEntity;
import app.activity2.ViewVisibilityKt;

import io.zalmedor.pipphotos.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of photos split into sections, each starting with a title row.
 */
public final class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements me.zhanghai.android.fastscroll.PopupTextProvider {
  public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

  /**
   * Keyed by the adapter position of each title row; isSection and the view type depend on that
   * key.
   */
  public final SparseArray<Section> sections;
  public final List<FileEntity> items;
  public final GridLayoutManager layoutManager;
  public final SynoZoFragment fragment;
  public final Function2<Integer, FileEntity, Unit> onItemClick;

  /** Title of the section that contains the given position. */
  public String getPopupText(int position) {
    // Keeps the title of the last section whose end is at or before the position, or the empty
    // string if none is. Example: ends 0 and 5, position 3 gives the first title.
    String header = "";
    int size = this.sections.size();

    for (int i = 0; i < size; ++i) {
      if (position >= ((Section) this.sections.valueAt(i)).getEnd()) {
        header = ((Section) this.sections.valueAt(i)).getTitle().toString();
      }
    }

    return header;
  }

  public final void updateData(SparseArray<Section> sections, List<FileEntity> items) {
    Intrinsics.checkParameterIsNotNull(sections, "sections");
    Intrinsics.checkParameterIsNotNull(items, "items");
    // The given collections are copied entry by entry into the adapter's own, so later changes by
    // the caller are not seen until the next updateData; every row is then rebound.
    this.sections.clear();
    this.items.clear();
    androidx.core.util.SparseArrayKt.putAll(this.sections, sections);
    this.items.addAll(items);
    this.notifyDataSetChanged();
  }

  public final FileEntity getItem(int position) {
    return (FileEntity) this.items.get(this.toItemPosition(position));
  }

  public final boolean isSection(int position) {
    return this.sections.get(position) != null;
  }

  public final int toAdapterPosition(int itemPosition) {
    int offset = 0;
    int size = this.sections.size();

    // Adds one per section whose start is at or below the item index, stopping at the first that
    // is not. Example: starts 0 and 4, item index 4 gives 4 + 2 = 6.
    for (int i = 0; i < size && ((Section) this.sections.valueAt(i)).getStart() <= itemPosition; ++i) {
      ++offset;
    }

    return itemPosition + offset;
  }

  public final int toItemPosition(int adapterPosition) {
    int offset = 0;
    int size = this.sections.size();

    // Subtracts one per section whose end is at or below the adapter position, stopping at the
    // first larger end. Example: ends 0 and 5, adapter position 7 gives 7 - 2 = 5.
    for (int i = 0; i < size && ((Section) this.sections.valueAt(i)).getEnd() <= adapterPosition; ++i) {
      --offset;
    }

    return adapterPosition + offset;
  }

  public int getItemCount() {
    // One row per section title plus one per photo.
    return this.sections.size() + this.items.size();
  }

  public int getItemViewType(int position) {
    // 0 is a title row and 1 a photo row; onCreateViewHolder branches on the same values.
    return this.isSection(position) ? 0 : 1;
  }

  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    if (this.isSection(position)) {
      ((SectionViewHolder) holder).getTitleView().setText((CharSequence) ((Section) this.sections.get(position)).getTitle());
    } else {
      // The photo is stored on the holder so clicks and selection keys refer to the currently
      // bound item.
      FileEntity photo = (FileEntity) this.items.get(this.toItemPosition(position));
      PhotoViewHolder vh = (PhotoViewHolder) holder;
      vh.setPhoto(photo);
      this.fragment.getImageLoader().load(photo, vh.getImage(), this.fragment.getOptions());
      // Visibility is set both ways on every bind because holders are reused; the mask and
      // checkbox follow the fragment's checked state.
      ViewVisibilityKt.beVisibleIf((View) vh.getVideoIcon(), photo.isVideo());
      boolean isSelected = this.fragment.isItemChecked((FileEntity) photo);
      ViewVisibilityKt.beVisibleIf((View) vh.getMaskView(), isSelected);
      ViewVisibilityKt.beVisibleIf((View) vh.getCheckbox(), isSelected);
    }

  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    RecyclerView.ViewHolder holder;
    PhotoViewHolder photoVh;
    if (viewType == 0) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_section, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "view");
      holder = (RecyclerView.ViewHolder) (new SectionViewHolder(view));
    } else {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_grid_photo, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "view");
      photoVh =  new PhotoViewHolder(view, this.onItemClick);
      // The theme's check drawable is applied once per created holder, not on each bind.
      photoVh.getCheckbox().setImageDrawable(this.fragment.getThemeHelper().checkCircleDrawable());
      holder = (RecyclerView.ViewHolder) photoVh;
    }

    return holder;
  }

  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    super.onViewRecycled(holder);
    // Only photo holders had an image loaded; the same options as in onBindViewHolder are passed
    // to clear.
    if (holder instanceof PhotoViewHolder) {
      this.fragment.getImageLoader().clear(((PhotoViewHolder) holder).getImage(), this.fragment.getOptions());
    }

  }

  public PhotoGridAdapter(SynoZoFragment fragment, GridLayoutManager layoutManager, Function2<? super Integer, ? super FileEntity, Unit> onItemClick) {
    super();
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    Intrinsics.checkParameterIsNotNull(layoutManager, "layoutManager");
    Intrinsics.checkParameterIsNotNull(onItemClick, "onClick");
    this.fragment = fragment;
    this.layoutManager = layoutManager;
    this.onItemClick = (Function2) onItemClick;
    this.sections = new SparseArray();
    this.items = (List) (new ArrayList());
    // Section rows span the whole grid width.
    this.layoutManager.setSpanSizeLookup((GridLayoutManager.SpanSizeLookup) (new GridLayoutManager.SpanSizeLookup() {
      public int getSpanSize(int position) {
        return PhotoGridAdapter.this.isSection(position) ? PhotoGridAdapter.this.layoutManager.getSpanCount() : 1;
      }
    }));
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

  }
}
