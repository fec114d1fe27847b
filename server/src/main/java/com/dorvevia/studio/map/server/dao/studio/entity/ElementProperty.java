/*
 * Named text value attached to an element, keyed by the element id plus the name. @MapsId fills
 * the element-id part of the key from the associated element, so callers set only the name and
 * the element.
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
 * A named value attached to an element.
 */
@Entity
@Table(name = "element_property")
public class ElementProperty implements Serializable {

    private static final long serialVersionUID = -1766204815446180455L;

    @EmbeddedId
    private ElementPropertyId id;

    @MapsId("elementId")
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "element_id")
    private Element element;

    @NonNull
    @Column(name = "value", nullable = false, columnDefinition = "TEXT")
    private String value;

    public ElementProperty() {
    }

    /**
     * Key holds just the name; the element id part is left null until the element is attached,
     * e.g. through Element.addElementProperty.
     */
    public ElementProperty(String name, String value) {
        this.id = new ElementPropertyId(name);
        this.value = value;
    }

    public ElementProperty(ElementPropertyId id, Element element, String value) {
        this.id = id;
        this.element = element;
        this.value = value;
    }

    public ElementPropertyId getId() {
        return this.id;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
