/*
 * Named text value attached to a Root and keyed by RootPropertyId; @MapsId fills the key's rootId
 * from the associated root, so one root_id column serves both key and association.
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

@Entity
@Table(name = "root_property")
public class RootProperty implements Serializable {

    private static final long serialVersionUID = 5325343455898463616L;

    @EmbeddedId
    private RootPropertyId id;

    /**
     * Loaded on first access, which needs an open persistence context.
     */
    @MapsId("rootId")
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "root_id")
    private Root root;

    @NonNull
    @Column(name = "value", nullable = false, columnDefinition = "TEXT")
    private String value;

    public RootProperty() {
    }

    public RootProperty(RootPropertyId id, Root root, String value) {
        this.id = id;
        this.root = root;
        this.value = value;
    }

    public RootPropertyId getId() {
        return this.id;
    }

    public void setId(RootPropertyId id) {
        this.id = id;
    }

    public Root getRoot() {
        return this.root;
    }

    public void setRoot(Root root) {
        this.root = root;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
