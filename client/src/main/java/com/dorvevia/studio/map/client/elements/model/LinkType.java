package com.dorvevia.studio.map.client.elements.model;

import com.dorvevia.studio.map.client.elements.messages.ElementMessages;

/**
 * Kinds of links. The id is the stored form of the link property "connectionType", the label is
 * what the link wizard shows.
 */
public enum LinkType {
	SIMPLE(1, ElementMessages.linkSimple),
	STATUS(2, ElementMessages.linkStatus),
	METRIC(3, ElementMessages.linkMetric);

	public final Integer id;
	private final String label;

	private LinkType(final int id, final String label) {
		this.id = Integer.valueOf(id);
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
