/*
 * Contract for filling a LocalRecycledPhotosFragment's injected fields; RecycleListComponentImpl
 * implements it.
 */
package app.recyclebin.list;

public interface RecycleListFragmentInjector {
  void injectFragment(LocalRecycledPhotosFragment fragment);
}
