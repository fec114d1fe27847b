package com.dorvevia.studio.map.client.resources.model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List of ids, such as the children ids of a resource. EMPTY is the shared default and must not be changed.
 */
public class ListOfLong extends ArrayList<Long> {

	private static final long serialVersionUID = -6186250476410578920L;

	public static final ListOfLong EMPTY = new ListOfLong(0);

	public ListOfLong(final int initialCapacity) {
		super(initialCapacity);
	}

	public ListOfLong(final Collection<? extends Long> ids) {
		super(ids);
	}
}
