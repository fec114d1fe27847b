/*
 * Named text value attached to an element relation, keyed by the relation id plus the name.
 * @MapsId fills the relation-id part of the key from the associated relation, so callers set only
 * the name and the relation.
 */
package com.dorvevia.studio.map.server.dao.studio.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;
import javax.persistence.Table;

import org.springframework.lang.NonNull;

/**
 * A named value attached to an element relation.
 */
@Entity
@Table(name = "element_relation_property")
public class ElementRelationProperty implements Serializable {

    private static final long serialVersionUID = 8117735210903038934L;

    @EmbeddedId
    private ElementRelationPropertyId id;

    @MapsId("elementRelationId")
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "element_relation_id")
    private ElementRelation elementRelation;

    @NonNull
    @Column(name = "value", nullable = false, columnDefinition = "TEXT")
    private String value;

    public ElementRelationProperty() {
    }

    /**
     * Key holds just the name; the relation id part is left null until the relation is attached,
     * e.g. through ElementRelation.addElementRelationProperty.
     */
    public ElementRelationProperty(String name, String value) {
        this.id = new ElementRelationPropertyId(name);
        this.value = value;
    }

    public ElementRelationProperty(ElementRelationPropertyId id, ElementRelation elementRelation,
                                   String value) {
        this.id = id;
        this.elementRelation = elementRelation;
        this.value = value;
    }

    public ElementRelationPropertyId getId() {
        return this.id;
    }

    public void setId(ElementRelationPropertyId id) {
        this.id = id;
    }

    public ElementRelation getElementRelation() {
        return this.elementRelation;
    }

    public void setElementRelation(ElementRelation elementRelation) {
        this.elementRelation = elementRelation;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
