/*
 * Contract for filling a CloudFilesFragment's injectable fields in place.
 */
package app.cloud.explorer;

public interface FragmentInjector {
  void inject(CloudFilesFragment target);
}
