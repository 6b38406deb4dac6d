/*
 * Contract for filling a RecycledPhotoFragment's injected fields;
 * RecycledPhotoFragmentComponentImpl implements it.
 */
package app.photos.ui;

public interface RecycledPhotoFragmentInjector {
  void injectFragment(RecycledPhotoFragment fragment);
}
