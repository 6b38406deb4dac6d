package app.util

/**
 * A new map keyed by path or name, iterated in the case-insensitive order of MapUtils.createSortedMap.
 */
fun <V> newMap(): MutableMap<String, V> = MapUtils.createSortedMap()
