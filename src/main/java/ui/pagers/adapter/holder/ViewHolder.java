/*
 * Holder for one RecyclerView row that caches child views by id. getView(int) runs findViewById
 * once per id and stores the result in a SparseArray. Every setter goes through that lookup, so
 * rebinding a recycled row reuses it. Each setter returns the holder, so one bind can chain calls
 * such as setText(...).setVisible(...).
 */
package ui.pagers.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder of one inflated row. Child views are looked up once by id and cached; the
 * setters return the holder so calls can be chained.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final View convertView;
    /**
     * Cache of child views keyed by view id. It is filled lazily by getView(int) and lives as long
     * as the holder.
     */
    public final SparseArray<View> views;

    public ViewHolder(@NonNull Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
        this.views = new SparseArray<>();
    }

    public static ViewHolder create(Context context, ViewGroup parent, int layoutRes) {
        // attachToRoot is false, so the parent supplies layout params but the RecyclerView itself
        // adds the row later.
        View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new ViewHolder(context, itemView);
    }

    public View getView() {
        return this.convertView;
    }

    public View getConvertView() {
        return this.convertView;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the caller assigns the result.
     */
    public <V extends View> V getView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            // A missing id stores null. The next call finds null again and repeats the search.
            view = this.convertView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return (V) view;
    }

    /**
     * Same lookup and cache as getView(int).
     */
    public <V extends View> V findView(int viewId) {
        return this.getView(viewId);
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView textView = this.getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setTextRes(int viewId, int textRes) {
        TextView textView = this.getView(viewId);
        textView.setText(textRes);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = this.getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView imageView = this.getView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    /**
     * Hidden views are GONE, so they take no room in the row.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        this.getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Accepts any visibility constant, including INVISIBLE, which setVisible never produces.
     */
    public ViewHolder setVisibility(int viewId, int visibility) {
        this.getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        this.getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * Expects a colour int, not a colour resource id. A resource id here would be read as a colour
     * value.
     */
    public ViewHolder setColor(int viewId, int color) {
        this.getView(viewId).setBackgroundColor(color);
        return this;
    }
}
