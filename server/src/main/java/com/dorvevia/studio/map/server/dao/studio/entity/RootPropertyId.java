/*
 * Composite key (root id, name) for root properties. Two keys are equal when both parts match,
 * with null matching null, and hashCode hashes the same two fields.
 */
package com.dorvevia.studio.map.server.dao.studio.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class RootPropertyId implements Serializable {

    private static final long serialVersionUID = -8518542702460779347L;

    @Column(name = "root_id", nullable = false)
    private Long rootId;

    @Column(name = "name", nullable = false)
    private String name;

    public RootPropertyId() {
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.rootId, this.name);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RootPropertyId)) {
            return false;
        }
        final RootPropertyId other = (RootPropertyId) obj;
        return Objects.equals(this.rootId, other.rootId) && Objects.equals(this.name, other.name);
    }

}
