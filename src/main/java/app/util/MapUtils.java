package app.util;

import j.u.d.v;
import j.z.n_2;

import java.util.Map;
import java.util.TreeMap;

public final class MapUtils {

  /**
   * Map keyed by string in a fixed sorted order, so iterating it always gives the same key
   * sequence.
   */
  public static final <V> Map<String, V> createSortedMap() {
    return new TreeMap<>(n_2.a(v.a));
  }

}
