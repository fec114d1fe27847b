/*
 * Sorts the per-type relation lists of a tree of NodeDecorator nodes by one property of each
 * relation's target, ascending or descending, and tells registered listeners when the sort
 * settings change. A caller sets the root with setRoot, then changes settings through
 * setSortingValues, which notifies listeners and re-sorts the whole tree. relationsAdded re-sorts
 * only the lists of one decorator that gained relations. Both paths use compare, so
 * sortingProperty and sortingOrder are the state they share.
 */
package com.dorvevia.studio.client.model.decoration.repository;

import com.dorvevia.studio.client.model.ISorter;
import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyFormatter;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.Assert;

public class SortRepositoryStrategy extends ARepositoryStrategy implements
		ISorter<INodeRelation> {

	private static final long serialVersionUID = 7503977125382448178L;

	/**
	 * The defaults of this descriptor and SORTING_ORDER match the initial values of
	 * sortingProperty and sortingOrder below.
	 */
	public static final PropertyDescriptor<PropertyDescriptor> SORTING_PROPERTY = new PropertyDescriptor<PropertyDescriptor>(
			"sortingProperty", "sortingPropertyLabel", PropertyDescriptor.class,
			AObject.LABEL, true);

	public static final PropertyDescriptor<Integer> SORTING_ORDER = new PropertyDescriptor<Integer>(
			"sortingOrder", "sortingOrderLabel", Integer.class, 1, true);

	private final Collection<PropertyDescriptor<?>> candidateProperties;

	private final Collection<IPropertiesListener> listeners;

	/**
	 * Kept at 1 or -1, because compare multiplies the case-insensitive result by it.
	 */
	private int sortingOrder = 1;

	private PropertyDescriptor<?> sortingProperty = AObject.LABEL;

	private NodeDecorator root;

	public SortRepositoryStrategy(PropertyDescriptor<?>... candidateProperties) {
		Assert.isTrue(candidateProperties != null,
				"candidate properties must not be null");
		this.listeners = new LinkedList<IPropertiesListener>();
		// Arrays.asList gives a fixed-size view of the varargs array, and getCandidateProperties
		// returns that same list, so calling add or remove on it throws
		// UnsupportedOperationException.
		this.candidateProperties = Arrays.asList(candidateProperties);
	}

	@Override
	public int compare(INodeRelation o1, INodeRelation o2) {
		String s1, s2;
		// This is an identity check: only the AObject.LABEL instance takes the label path. Other
		// properties become strings through the formatter for their class, or through toString
		// when there is no formatter.
		if (this.sortingProperty == AObject.LABEL) {
			s1 = o1.getTarget().getLabel();
			s2 = o2.getTarget().getLabel();
		}
		else {
			@SuppressWarnings("unchecked")
			PropertyFormatter<Object> formatter = PropertyFormatter
					.getPropetyFormatter(this.sortingProperty.clazz);
			if (formatter != null) {
				s1 = formatter.toString(o1.getTarget().getProperty(
						this.sortingProperty));
				s2 = formatter.toString(o2.getTarget().getProperty(
						this.sortingProperty));
			}
			else {
				Object v1 = o1.getTarget().getProperty(this.sortingProperty);
				Object v2 = o2.getTarget().getProperty(this.sortingProperty);
				s1 = v1 == null ? null : v1.toString();
				s2 = v2 == null ? null : v2.toString();
			}
		}

		// Null strings sort first, and this result is not multiplied by sortingOrder, so they stay
		// first in both directions. Example: "b" against "A" gives a positive value, which becomes
		// negative with order -1, so "b" comes first.
		if (s1 == null) {
			if (s2 == null)
				return 0;
			return -1;
		}
		else if (s2 == null)
			return 1;
		else
			return s1.compareToIgnoreCase(s2) * this.sortingOrder;
	}

	@Override
	public Collection<PropertyDescriptor<?>> getCandidateProperties() {
		return this.candidateProperties;
	}

	public void registerPropertiesListener(IPropertiesListener listener) {
		this.listeners.add(listener);
	}

	@SuppressWarnings("unchecked")
	public void relationsAdded(NodeDecorator decorator,
			Collection<INodeRelation> relations) {
		// Collects each distinct type, so each affected list is sorted once however many relations
		// it gained.
		Set<TypeDescriptor> typesToSort = new HashSet<TypeDescriptor>(8);
		for (INodeRelation relation : relations)
			typesToSort.add(relation.getType());

		for (TypeDescriptor type : typesToSort) {
			List<INodeRelation> typedRelations = decorator
					.getInternalRelations().get(type);

			CollectionsUtils.sort(typedRelations, this);
		}
	}

	public void setRoot(NodeDecorator root) {
		this.root = root;
	}

	@Override
	public void setSortingValues(int sortingOrder,
			PropertyDescriptor<?> sortingProperty) {
		Assert.isNotNull(sortingProperty, "sorting property must not be null");
		Collection<PropertyValue> propertyValues = new ArrayList<PropertyValue>(
				2);
		if (this.sortingProperty != sortingProperty) {
			this.sortingProperty = sortingProperty;
			propertyValues.add(new PropertyValue(SORTING_PROPERTY,
					sortingProperty));
		}
		// 1024 (descending direction) or a negative value reverses the order
		int actualOrder = sortingOrder != 1024 && sortingOrder >= 0 ? 1
				: -1;
		if (this.sortingOrder != actualOrder) {
			this.sortingOrder = actualOrder;
			propertyValues.add(new PropertyValue(SORTING_ORDER, actualOrder));
		}

		// Notification and re-sort happen only if the property (compared by identity) or the
		// mapped order changed, for example 0 mapping to 1, or -3 and 1024 mapping to -1. The
		// re-sort starts from root, so setRoot must have been called first.
		if (!propertyValues.isEmpty()) {
			sendEvent(propertyValues);
			recursiveSort(this.root);
		}
	}

	public void unregisterPropertiesListener(IPropertiesListener listener) {
		this.listeners.remove(listener);
	}

	private void recursiveSort(NodeDecorator input) {
		// Works depth first, sorting each target's lists before the list that holds it. Every
		// target is cast to NodeDecorator, and an empty added event follows each sorted list.
		for (List<INodeRelation> typedRelations : input.getInternalRelations()
				.values()) {
			for (INodeRelation relation : typedRelations) {
				@SuppressWarnings("unchecked")
				NodeDecorator target = (NodeDecorator) relation.getTarget();
				recursiveSort(target);
			}

			CollectionsUtils.sort(typedRelations, this);
			input.sendAddedEvent(Collections.<INodeRelation> emptyList());
		}
	}

	private void sendEvent(Collection<PropertyValue> values) {
		// Passes null as the first argument of propertiesChanged.
		for (IPropertiesListener listener : this.listeners)
			listener.propertiesChanged(null, values);
	}

}
