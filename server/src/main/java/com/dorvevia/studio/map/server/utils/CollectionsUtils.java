/*
 * Collection helpers of the server: reversing a one-to-many id association, and a map whose
 * values are sorted sets created on first access.
 */
package com.dorvevia.studio.map.server.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class CollectionsUtils {

  /**
   * Map whose get never returns null: a missing key is given an empty TreeSet, which is stored and
   * returned, so callers can add to the result straight away.
   */
  public static class MultiMap<K, V> extends HashMap<K, TreeSet<V>> {

    private static final long serialVersionUID = 1L;

    public MultiMap(final int initialCapacity) {
      super(initialCapacity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public TreeSet<V> get(final Object key) {
      return computeIfAbsent((K) key, k -> new TreeSet<>());
    }
  }

  /**
   * Reverses a one-to-many association: {5: {10, 11}, 6: {10}} gives {10: {5, 6}, 11: {5}}. Keys
   * with an empty or null set do not appear in the result.
   */
  public static <K, V> Map<V, Set<K>> reverseMap(final Map<K, Set<V>> map) {
    final Map<V, Set<K>> reversed = new HashMap<>();
    map.forEach((key, values) -> {
      if (values != null) {
        values.forEach(value -> reversed.computeIfAbsent(value, v -> new HashSet<>()).add(key));
      }
    });
    return reversed;
  }

  private CollectionsUtils() {
  }
}
