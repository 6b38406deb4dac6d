/*
 * Convenience entry points on a RecyclerView. addItemClickSupport fetches or creates the
 * recycler's single ItemClickSupport through Companion.from, runs the given configuration on it
 * and returns it. onItemClick wraps its callback in such a configuration that installs it as the
 * item click listener. Because the instance is shared, each call replaces the callback set by any
 * earlier call.
 */
package ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemClickSupportKt {
    public static final ItemClickSupport addItemClickSupport(RecyclerView addItemClickSupport, Function1<? super ItemClickSupport, Unit> configuration) {
        Intrinsics.checkNotNullParameter(addItemClickSupport, "$this$addItemClickSupport");
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        ItemClickSupport result = ItemClickSupport.companion.from(addItemClickSupport);
        // Configuration runs after the instance is tagged and its attach listener is registered,
        // so any listener it sets applies to children that attach afterwards.
        configuration.invoke(result);
        return result;
    }

    public static final void onItemClick(RecyclerView onItemClick, final Function3<? super RecyclerView, ? super Integer, ? super View, Unit> onClick) {
        Intrinsics.checkNotNullParameter(onItemClick, "$this$onItemClick");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        // Captures onClick so the configuration can install it on whichever ItemClickSupport
        // addItemClickSupport supplies.
        final class ListenerConfiguration extends Lambda implements Function1 {
            public ListenerConfiguration() {
                super(1);
            }

            @Override
            public /* bridge */ Object invoke(Object obj) {
                invoke((ItemClickSupport) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(ItemClickSupport addItemClickSupport) {
                Intrinsics.checkNotNullParameter(addItemClickSupport, "$receiver");
                addItemClickSupport.setOnItemClickListener(onClick);
            }
        }
        addItemClickSupport(onItemClick, new ListenerConfiguration());
    }
}
