/*
 * Five event kinds, each with a lowercase label from getLabel; for example, DELETE gives "delete".
 */
package com.dorvevia.studio.map.server.model;

public enum WhatsUpEventType {

	CREATE("create"),
	UPDATE("update"),
	DELETE("delete"),
	ERROR("error"),
	INFORMATION("information");

	private String label;

	private WhatsUpEventType(final String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
