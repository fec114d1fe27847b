package com.dorvevia.studio.map.client.importmap3.extractor.model.map3;

/**
 * A property of a map3 object, as read from the server answer: a key, a value and the map3 type of the value.
 */
public class ContainerProperty {

	private final String key;
	private final String value;
	private final int type;

	public ContainerProperty(final String key, final String value, final int type) {
		this.key = key;
		this.value = value;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
