/*
 * Handles taps on the tools grid. It looks up the tapped item in the adapter's live list, and for
 * the item with id 1 it asks the fragment to start an image picker whose result comes back to
 * ToolsFragment.onActivityResult under request code 100.
 */
package app.tools;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.base.recycler.ItemAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ToolClickListener extends ItemAdapter.BaseItemClickListener {
    public final ToolAdapter adapter;
    public final ToolsFragment fragment;

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Only id 1, the watermark entry in ToolsFragment.TOOLS, has an action; taps on any other
        // id do nothing.
        if ((this.adapter.getItems().get(pos)).getId() == 1) {
            // Asks for a single image, limited to image MIME types.
            Intent intent = (new Intent("android.intent.action.PICK"))
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                    .setType("image/*");
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(Intent.ACTION_PIC\u2026      .setType(\"image/*\")");
            this.fragment.startActivityForResult(intent, 100);
        }

    }

    public ToolClickListener(ToolAdapter adapter, ToolsFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }
}
