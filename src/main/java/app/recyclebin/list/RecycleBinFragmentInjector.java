/*
 * Contract for filling a RecycleBinFragment's injected fields; RecycleBinComponentImpl implements
 * it.
 */
package app.recyclebin.list;

public interface RecycleBinFragmentInjector {
  void injectFragment(RecycleBinFragment fragment);
}
