/*
 * Holds property keys set on map elements, such as the output widget format.
 */
package com.dorvevia.studio.map.server.model.resource;

public interface ElementProperties {
    String SYNCHRONIZED_RESOURCE = "synchronizedResource";
    String OUTPUT_WIDGET_FORMAT = "outputWidgetFormat";
}
