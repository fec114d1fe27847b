package com.dorvevia.studio.client.model;

import com.dorvevia.studio.client.model.properties.PropertyDescriptor;

import java.util.Collection;
import java.util.Comparator;

/**
 * Sorts objects on one of a set of candidate properties.
 *
 * @param <T> the type of the sorted objects.
 */
public interface ISorter<T> extends Comparator<T> {

	/**
	 * @return the properties the objects can be sorted on.
	 */
	Collection<PropertyDescriptor<?>> getCandidateProperties();

	/**
	 * Sets the sorting order and property.
	 *
	 * @param sortingOrder the sorting order.
	 * @param sortingProperty the property to sort on.
	 */
	void setSortingValues(int sortingOrder, PropertyDescriptor<?> sortingProperty);
}
