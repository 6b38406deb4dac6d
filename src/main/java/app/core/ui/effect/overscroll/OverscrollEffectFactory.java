/*
 * Supplies a RecyclerView with its own edge-glow effects. Each time the list asks for an edge
 * effect in some direction, createEdgeEffect builds a new OverscrollEdgeEffect for that direction.
 * The effect is bound to the context and recycler view captured when the factory was constructed.
 */
package app.core.ui.effect.overscroll;

import android.content.Context;
import android.widget.EdgeEffect;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OverscrollEffectFactory extends RecyclerView.EdgeEffectFactory {
    public final Context context;
    public final RecyclerView recyclerView;

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public OverscrollEffectFactory(Context context, RecyclerView recyclerView) {
        Intrinsics.c(context, "context");
        Intrinsics.c(recyclerView, "recyclerView");
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.EdgeEffectFactory
    public EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
        Intrinsics.c(view, "view");
        // The view argument is only checked. The effect always targets the recycler view stored at
        // construction, so installing this factory on a different view still ties its effects to
        // the stored one.
        return new OverscrollEdgeEffect(this.recyclerView, direction, this.context);
    }
}
