/*
 * Handles a tap on an album row: it sends the album's path to whoever asked for it and then closes
 * the dialog.
 */
package app.folder.select;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.Album;
import app.base.recycler.ItemAdapter;

final class ItemClickListener extends ItemAdapter.BaseItemClickListener {
  final FolderAdapter adapter;

  ItemClickListener(FolderAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
    // position indexes the adapter's current item list, so it must match the list bound by
    // showFolders.
    Album album = adapter.getItems().get(position);
    Fragment targetFragment = adapter.fragment.getTargetFragment();
    if (targetFragment != null) {
      int code = adapter.fragment.getTargetRequestCode();
      Intent data = new Intent();
      // Receivers read the path under extra.PARENT_FOLDER; a target fragment and a listener can
      // both receive it.
      data.putExtra("extra.PARENT_FOLDER", album.getPath());
      targetFragment.onActivityResult(
          code,
          Activity.RESULT_OK,
          data);
    }
    FolderFragment.FolderSelectListener listener = adapter.fragment.listener;
    if (listener != null) {
      listener.onFolderSelected(adapter.fragment, album.getPath());
    }
    // Dismisses while tolerating state loss, so a tap after onSaveInstanceState still closes the
    // dialog instead of throwing.
    adapter.fragment.dismissAllowingStateLoss();
  }
}
