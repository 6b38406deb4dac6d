/*
 * Routes item clicks in a RecyclerView to one three-argument callback. The constructor stores the
 * instance as a tag on the recycler and registers a child-attach listener. As each child view
 * attaches, that listener puts the shared clickListener on it, provided a callback is set and the
 * holder's ClickFilter, if any, accepts. On a click, the view's holder is resolved, and the
 * recycler, the adapter position and the view are passed to the callback. Companion.from returns
 * the instance already tagged on a recycler instead of building a second one.
 */
package ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickSupport {
    public static final Companion companion = new Companion(null);
    public final RecyclerView.OnChildAttachStateChangeListener childAttachListener;
    public final View.OnClickListener clickListener;
    /**
     * Null until setOnItemClickListener is called. While it is null, attaching views get no
     * listener and clicks are ignored.
     */
    public Function3<? super RecyclerView, ? super Integer, ? super View, Unit> onItemClickListener;
    public final RecyclerView recyclerView;

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
                RecyclerView.ViewHolder holder = ItemClickSupport.this.recyclerView.getChildViewHolder(view);
                // Holders implementing ClickFilter decide themselves whether they are clickable
                ClickFilter filter = (ClickFilter) (!(holder instanceof ClickFilter) ? null : holder);
                // The callback is checked at attach time. Views already attached when the callback
                // is first set get no listener until they attach again.
                if (ItemClickSupport.this.onItemClickListener != null && (filter == null || filter.accept())) {
                    view.setOnClickListener(ItemClickSupport.this.clickListener);
                }
            }
        };
        // Stored on the view so that later lookups reuse this instance
        this.recyclerView.setTag(IdResources.item_click_support, this);
        // Registered before clickListener is assigned. This works only because attach callbacks
        // arrive after the constructor has returned.
        this.recyclerView.addOnChildAttachStateChangeListener(this.childAttachListener);
        this.clickListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                Function3 listener = ItemClickSupport.this.onItemClickListener;
                if (listener != null) {
                    RecyclerView.ViewHolder holder = ItemClickSupport.this.recyclerView.getChildViewHolder(v);
                    RecyclerView parent = ItemClickSupport.this.recyclerView;
                    Intrinsics.checkNotNullExpressionValue(holder, "holder");
                    // This can be RecyclerView.NO_POSITION (-1) when the holder's adapter position
                    // is unknown, for example during a pending adapter update. It is passed on
                    // unchanged.
                    Integer position = Integer.valueOf(holder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(v, "v");
                    listener.invoke(parent, position, v);
                }
            }
        };
    }

    public /* synthetic */ ItemClickSupport(RecyclerView recyclerView, DefaultConstructorMarker defaultConstructorMarker) {
        this(recyclerView);
    }

    /**
     * Replaces any earlier callback and returns this so that calls can be chained.
     */
    public final ItemClickSupport setOnItemClickListener(Function3<? super RecyclerView, ? super Integer, ? super View, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.onItemClickListener = listener;
        return this;
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ItemClickSupport from(RecyclerView view) {
            Intrinsics.checkNotNullParameter(view, "view");
            Object tag = view.getTag(IdResources.item_click_support);
            ItemClickSupport breadthFirst = (ItemClickSupport) (!(tag instanceof ItemClickSupport) ? null : tag);
            // A new instance tags itself on the view in its constructor, so the next call to from
            // finds it and returns it.
            return breadthFirst == null ? new ItemClickSupport(view, null) : breadthFirst;
        }
    }
}
