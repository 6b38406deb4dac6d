package app.cloud.explorer;

import java.io.Serializable;

import moe.feng.common.view.breadcrumbs.model.IBreadcrumbItem;

/**
 * One crumb of the explorer's folder trail: the folder's shown name and its storage path.
 * Serializable so the trail survives recreation.
 */
public final class BreadcrumbItem implements IBreadcrumbItem<BreadcrumbItem.Selection>, Serializable {

    public final Selection selection;

    public BreadcrumbItem(Selection selection) {
        this.selection = selection;
    }

    public static BreadcrumbItem create(String name, String path) {
        return new BreadcrumbItem(new Selection(name, path));
    }

    public Selection getSelection() {
        return selection;
    }

    @Override
    public Selection getSelectedItem() {
        return selection;
    }

    /**
     * Must be Serializable as well, because BreadcrumbItem serializes this field; otherwise
     * writing the trail fails.
     */
    public static final class Selection implements Serializable {
        public final String name;
        public final String path;

        public Selection(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        // The crumb shows the folder name.
        @Override
        public String toString() {
            return name;
        }
    }
}
