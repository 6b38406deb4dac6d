/*
 * Adds nothing to StatefulView; it only names the media list view role.
 */
package app.mediaselect;

public interface MediaListView extends StatefulView {
}
