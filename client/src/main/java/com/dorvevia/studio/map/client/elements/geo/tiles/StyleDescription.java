/*
 * Holds one map style as an immutable value of id, name and owner; equality and hashing use all
 * three fields, while the text form is the name alone.
 */
package com.dorvevia.studio.map.client.elements.geo.tiles;

import java.util.Objects;

/**
 * A Mapbox map style: its id, its displayed name and the account that owns it.
 */
public class StyleDescription {

    public final String id;
    public final String name;
    public final String owner;

    public StyleDescription(final String id, final String name, final String owner) {
        this.id = id;
        this.name = name;
        this.owner = owner;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StyleDescription)) {
            return false;
        }
        final StyleDescription other = (StyleDescription) obj;
        // Any field may be null: Objects.equals counts two nulls as equal, and hashCode uses the
        // same three fields, so equal styles hash alike.
        return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(owner, other.owner);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, owner);
    }

    @Override
    public String toString() {
        // Two styles with the same name but a different id or owner print alike yet stay unequal.
        return name;
    }
}
