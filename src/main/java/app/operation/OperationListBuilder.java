package app.operation;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the viewer's operations in the order they are added.
 */
public final class OperationListBuilder {
    private final List<OperationItem> items = new ArrayList<>();

    /**
     * Returns the builder's own list, not a copy, so later addItem calls show up in it.
     */
    public final List<OperationItem> getItems() {
        return this.items;
    }

    public final OperationListBuilder addItem(int id, int title, int iconRes) {
        this.items.add(new OperationItem(id, title, iconRes));
        return this;
    }
}
