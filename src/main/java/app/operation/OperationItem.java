package app.operation;

/**
 * One operation of the viewer's bottom bar: menu id, title string and icon drawable.
 */
public final class OperationItem {
    private final int id;
    private final int title;
    private final int iconRes;

    /**
     * A plain holder; all three values are fixed at construction and never change.
     */
    public OperationItem(int id, int title, int iconRes) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }

    public final int getId() {
        return this.id;
    }

    public final int getTitle() {
        return this.title;
    }

    public final int getIconRes() {
        return this.iconRes;
    }
}
