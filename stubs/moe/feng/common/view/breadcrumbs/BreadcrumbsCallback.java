// Stand-in for moe.feng BreadcrumbsView (BreadcrumbsCallback): told when the user picks a crumb.
package moe.feng.common.view.breadcrumbs;

import moe.feng.common.view.breadcrumbs.model.IBreadcrumbItem;

public interface BreadcrumbsCallback<T extends IBreadcrumbItem> {

    /** A crumb before the last one was clicked; the crumbs after it are already removed. */
    void onNavigateBack(T item, int position);

    /** The crumb at position was replaced by newItem. */
    void onNavigateNewLocation(T newItem, int changedPosition);
}
