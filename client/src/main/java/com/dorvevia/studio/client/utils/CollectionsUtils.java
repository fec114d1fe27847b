package com.dorvevia.studio.client.utils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collection helpers: maps that never return null and list creation.
 */
public final class CollectionsUtils {

	/**
	 * Map whose get gives, for a missing key, a new empty collection of the given class, stored
	 * under that key, so callers can add to the result straight away.
	 */
	private static final class MultiMap<K, C> extends HashMap<K, C> {

		private static final long serialVersionUID = 1L;

		private final Class<?> collectionClass;

		private MultiMap(final int initialCapacity, final Class<?> collectionClass) {
			super(initialCapacity);
			this.collectionClass = collectionClass;
		}

		@Override
		@SuppressWarnings("unchecked")
		public C get(final Object key) {
			return computeIfAbsent((K) key, k -> newCollection());
		}

		@SuppressWarnings("unchecked")
		private C newCollection() {
			try {
				return (C) collectionClass.getDeclaredConstructor().newInstance();
			} catch (final InstantiationException | IllegalAccessException | InvocationTargetException
					| NoSuchMethodException e) {
				throw new IllegalArgumentException(collectionClass + " cannot be created", e);
			}
		}
	}

	/**
	 * Map whose get gives a default value for a missing key (without storing it).
	 */
	private static final class DefaultValueMap<K, V> extends HashMap<K, V> {

		private static final long serialVersionUID = 1L;

		private final V defaultValue;

		private DefaultValueMap(final int initialCapacity, final V defaultValue) {
			super(initialCapacity);
			this.defaultValue = defaultValue;
		}

		@Override
		public V get(final Object key) {
			return getOrDefault(key, defaultValue);
		}
	}

	/**
	 * Creates a map whose get never returns null: a missing key gets a new empty collection of
	 * collectionClass (which needs a public no-argument constructor), e.g.
	 * {@code createMultiMap(4, HashSet.class).get(key).add(value)}.
	 */
	@SuppressWarnings("rawtypes")
	public static <K, V, C extends Collection<V>> Map<K, C> createMultiMap(final int initialCapacity,
			final Class<? extends Collection> collectionClass) {
		return new MultiMap<>(initialCapacity, collectionClass);
	}

	/**
	 * Creates a map whose get returns defaultValue for a missing key.
	 */
	public static <K, V> Map<K, V> createMap(final int initialCapacity, final V defaultValue) {
		return new DefaultValueMap<>(initialCapacity, defaultValue);
	}

	/**
	 * Creates an empty modifiable list.
	 */
	public static <T> List<T> createList(final int initialCapacity) {
		return new ArrayList<>(initialCapacity);
	}

	/**
	 * Sorts the list in place; a null list is left alone.
	 */
	public static <T> void sort(final List<T> list, final Comparator<? super T> comparator) {
		if (list != null) {
			list.sort(comparator);
		}
	}

	private CollectionsUtils() {
	}
}
