// Stand-in for moe.feng BreadcrumbsView (BreadcrumbItem): a crumb holding one plain text.
package moe.feng.common.view.breadcrumbs.model;

public class BreadcrumbItem implements IBreadcrumbItem<String> {

    private final String text;

    public BreadcrumbItem(String text) {
        this.text = text;
    }

    public static BreadcrumbItem createSimpleItem(String text) {
        return new BreadcrumbItem(text);
    }

    @Override
    public String getSelectedItem() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
