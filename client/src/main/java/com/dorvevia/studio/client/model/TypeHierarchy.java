/*
 * Keeps one static map from a parent type to the child types allowed under it, filled by register
 * and checked by isValid. Both methods use the result of get(parent) directly, so they rely on the
 * map built by CollectionsUtils to supply a collection for parents not yet added.
 */
package com.dorvevia.studio.client.model;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class TypeHierarchy {

	private final static Map<TypeDescriptor, Collection<TypeDescriptor>> PARENT_TO_CHILDREN = CollectionsUtils.createMultiMap(0, ArrayList.class);

	public static boolean
			isValid(final TypeDescriptor parent, final TypeDescriptor child) {
		return PARENT_TO_CHILDREN.get(parent).contains(child);
	}
	
	public static void register(final TypeDescriptor parent, final TypeDescriptor child) {
		PARENT_TO_CHILDREN.get(parent).add(child);
	}

}
