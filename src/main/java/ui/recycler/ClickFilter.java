/*
 * Lets a view holder decide whether ItemClickSupport attaches its click listener to it.
 */
package ui.recycler;

public interface ClickFilter {
    boolean accept();
}
