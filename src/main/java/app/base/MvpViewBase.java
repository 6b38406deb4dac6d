/*
 * Empty marker interface that every view type in this package extends or implements.
 */
package app.base;

public interface MvpViewBase {
}
