/*
 * The contract the view converters rely on: reading and writing the id, and reading the graphical
 * attributes.
 */
package com.dorvevia.studio.map.server.rest.api.dto;

public interface GraphicalElement {
    GraphicalAttribute getGraphicalAttribute();

    void setId(Long id);

    Long getId();
}
