/*
 * Creates an empty TreeMap ordered by case-insensitive string comparison, so "Key" and "key"
 * address the same entry.
 */
package app.util;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import java.util.Map;
import java.util.TreeMap;

public final class MapUtils {

  public static final <V> Map<String, V> createSortedMap() {
    return new TreeMap<>(StringsKt.getCASE_INSENSITIVE_ORDER(StringCompanionObject.INSTANCE));
  }

}
