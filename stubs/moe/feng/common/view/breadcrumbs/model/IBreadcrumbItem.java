// Stand-in for moe.feng BreadcrumbsView (IBreadcrumbItem): one crumb of the trail.
package moe.feng.common.view.breadcrumbs.model;

public interface IBreadcrumbItem<E> {

    /** The value this crumb stands for; its String.valueOf is the text shown. */
    E getSelectedItem();
}
