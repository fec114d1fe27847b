/*
 * Composite key (relation id, name) for element relation properties. Two keys are equal when both
 * parts match, with null matching null, and hashCode hashes the same two fields so the two stay
 * consistent.
 */
package com.dorvevia.studio.map.server.dao.studio.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ElementRelationPropertyId implements Serializable {

    private static final long serialVersionUID = -2427729348285894150L;

    @Column(name = "element_relation_id", nullable = false)
    private Long elementRelationId;

    @Column(name = "name", nullable = false)
    private String name;

    public ElementRelationPropertyId() {

    }

    public ElementRelationPropertyId(String name) {
        this.name = name;
    }

    /**
     * Takes a primitive that is autoboxed, so keys built here never have a null relation id.
     */
    public ElementRelationPropertyId(long elementRelationId, String name) {
        this.elementRelationId = elementRelationId;
        this.name = name;
    }

    public Long getElementRelationId() {
        return this.elementRelationId;
    }

    public void setElementRelationId(Long elementRelationId) {
        this.elementRelationId = elementRelationId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts nulls, so a key still missing its relation id hashes without error.
        return Objects.hash(this.elementRelationId, this.name);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (Objects.isNull(obj)) {
            return false;
        }
        // isAssignableFrom also accepts subclasses, such as proxy classes, so only the two fields
        // decide equality.
        if (!ElementRelationPropertyId.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        final ElementRelationPropertyId other = (ElementRelationPropertyId) obj;
        // Example: (null, "a") equals (null, "a") but not (5, "a"), and (5, "a") does not equal
        // (6, "a").
        if (Objects.isNull(this.elementRelationId) ? Objects.nonNull(other.elementRelationId)
            : !this.elementRelationId.equals(other.elementRelationId)) {
            return false;
        }
        if (Objects.isNull(this.name) ? Objects.nonNull(other.name) : !this.name.equals(other.name)) {
            return false;
        }
        return true;
    }

}
