/*
 * Builds exception events on the studio/exceptions topic, each carrying its values in the
 * inherited data map under fixed keys. One kind wraps a Throwable to be reported; the other names
 * an action (add or remove a filter or pattern, or register an exception) with a filter string or
 * a contains/print pair. Static factories pick the action and set the unused slots to null, and
 * the getters read the same keys back with casts. ExceptionEventHandler uses the package-visible
 * key constants to rebuild an event from a received OSGi Event.
 */
package com.dorvevia.studio.client.events.exception;

import com.dorvevia.studio.client.events.StudioEvent;
import com.dorvevia.studio.client.utils.StringUtils;

import org.eclipse.core.runtime.Assert;

public final class ExceptionEvent extends StudioEvent {
	public static final String TOPIC = "studio/exceptions";
	public static final String ADD_FILTER = "addFilter";
	public static final String ADD_PATTERN = "addPattern";
	public static final String REMOVE_FILTER = "removeFilter";
	public static final String REMOVE_PATTERN = "removePattern";
	public static final String REGISTER_EXCEPTION = "registerException";

	public static ExceptionEvent addFilter(String filter) {
		return new ExceptionEvent(ADD_FILTER, filter, null, null);
	}

	public static ExceptionEvent addPattern(String contains, String print) {
		return new ExceptionEvent(ADD_PATTERN, null, contains, print);
	}

	public static ExceptionEvent registerException(String pattern, String url) {
		return new ExceptionEvent(REGISTER_EXCEPTION, null, pattern, url);
	}

	public static ExceptionEvent removeFilter(String filter) {
		return new ExceptionEvent(REMOVE_FILTER, filter, null, null);
	}

	public static ExceptionEvent removePattern(String contains) {
		// The contains value is also passed as print because, with no filter given, the
		// constructor's check needs both contains and print to be non-blank.
		return new ExceptionEvent(REMOVE_PATTERN, null, contains, contains);
	}

	static final String PROPERTY_EXCEPTION = "exception";

	static final String PROPERTY_CONTAINS = "contains";

	static final String PROPERTY_FILTER = "filter";

	static final String PROPERTY_PRINT = "print";

	/**
	 * Construct an exception report {@link StudioEvent}
	 * 
	 * @param e {@link Throwable} to be reported
	 */
	public ExceptionEvent(Throwable e) {
		super(TOPIC);
		Assert.isNotNull(e);
		data.put(PROPERTY_EXCEPTION, e);
	}

	ExceptionEvent(String action, String filter, String contains, String print) {
		super(TOPIC);
		// Requires an action plus either a non-blank filter or a non-blank contains and print; for
		// example, addPattern("x", null) fails here.
		Assert.isTrue(!StringUtils.isNullEmptyOrBlank(action)
				&& (!StringUtils.isNullEmptyOrBlank(filter)
						|| !StringUtils.isOneNullEmptyOrBlank(contains, print)));
		data.put(PROPERTY_FILTER, filter);
		data.put("action", action);
		data.put(PROPERTY_CONTAINS, contains);
		data.put(PROPERTY_PRINT, print);
	}

	public String getAction() {
		return (String) data.get("action");
	}

	public String getContains() {
		return (String) data.get(PROPERTY_CONTAINS);
	}

	public Throwable getException() {
		return (Throwable) data.get(PROPERTY_EXCEPTION);
	}

	public String getFilter() {
		return (String) data.get(PROPERTY_FILTER);
	}

	public String getPrint() {
		return (String) data.get(PROPERTY_PRINT);
	}

}
