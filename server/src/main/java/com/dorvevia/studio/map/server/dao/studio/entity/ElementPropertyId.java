/*
 * Composite key (element id, name) for element properties. Two keys are equal when both parts
 * match, with null matching null, and hashCode hashes the same two fields; ElementDalImpl looks
 * stored properties up by key.
 */
package com.dorvevia.studio.map.server.dao.studio.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ElementPropertyId implements Serializable {

    private static final long serialVersionUID = 3551264016384930271L;

    @Column(name = "element_id", nullable = false)
    private Long elementId;

    @Column(name = "name", nullable = false)
    private String name;

    public ElementPropertyId() {
    }

    public ElementPropertyId(String name) {
        this.name = name;
    }

    public ElementPropertyId(long elementId, String name) {
        this.elementId = elementId;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.elementId, this.name);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ElementPropertyId)) {
            return false;
        }
        final ElementPropertyId other = (ElementPropertyId) obj;
        return Objects.equals(this.elementId, other.elementId) && Objects.equals(this.name, other.name);
    }

}
