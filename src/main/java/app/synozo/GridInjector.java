/*
 * Single entry point that fills a SynoZoFragment's injected fields.
 */
package app.synozo;

public interface GridInjector {

  void inject(SynoZoFragment fragment);
}
