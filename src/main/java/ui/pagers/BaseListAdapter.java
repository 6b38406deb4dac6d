/*
 * Adapter for list widgets built on BaseAdapter that binds each list item with a single layout.
 * getView inflates the layout only when no recycled view is offered, stores a new ViewHolder in
 * the view's tag and reuses it on later calls. It then passes the holder, item and position to the
 * abstract bindView. The holder caches child views by id, so repeated binds avoid searching the
 * view tree again.
 */
package ui.pagers;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public LayoutInflater inflater;
    public int layoutRes;
    @NonNull
    public List<T> items;

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return (long) position;
    }

    /**
     * Clears and refills the list given to the constructor, so the caller's list changes too.
     * Passing that same list keeps its contents. No change notification is sent here.
     */
    public final void setItems(List<T> value) {
        // The copy is taken before clear, so passing the adapter's own list does not empty it
        // before it is read back.
        List<T> copy = new ArrayList<>(value);
        this.items.clear();
        this.items.addAll(copy);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout parameters on the XML root are not
            // applied.
            itemView = this.inflater.inflate(this.layoutRes, null);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            // A recycled view carries the holder that was stored in its tag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        this.bindView(holder, (T) this.getItem(position), position);
        return itemView;
    }

    public abstract void bindView(@NonNull ViewHolder holder, @NonNull T item, int position);

    public BaseListAdapter(@NonNull Context context, int layoutRes, @NonNull List<T> items) {
        this.layoutRes = layoutRes;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public BaseListAdapter(Context context, int layoutRes) {
        this(context, layoutRes, new ArrayList());
    }

    public class ViewHolder {
        public View itemView;
        // Child views already looked up, keyed by view id
        public SparseArray<View> views;

        public <V extends View> V findViewById(int id) {
            View result = this.views.get(id);
            // On a miss, the view is looked up under itemView and cached. The cast to V is
            // unchecked, so a wrong type only fails where the caller uses it.
            if (result == null) {
                result = this.itemView.findViewById(id);
                this.views.put(id, result);
            }

            return (V) result;
        }

        /**
         * Returns the holder so setters can be chained; the view with this id is cast to TextView.
         */
        public BaseListAdapter<T>.ViewHolder setText(int viewId, CharSequence content) {
            ((TextView) this.findViewById(viewId)).setText(content);
            return this;
        }

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            this.views = new SparseArray<>();
        }
    }
}
