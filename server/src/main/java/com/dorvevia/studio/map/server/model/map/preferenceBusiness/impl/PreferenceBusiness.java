/*
 * One preference of a scope: a key and its value. Preferences are not stored under an id of their
 * own, so every one is created with id -1 and the preference type. A scope keeps them in a hash
 * set, so equality and hashing use the key only: a scope holds at most one value per key.
 */
package com.dorvevia.studio.map.server.model.map.preferenceBusiness.impl;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IPreferenceBusiness;

import java.util.Objects;

public class PreferenceBusiness extends ModelBusiness implements IPreferenceBusiness {

    private final String key;
    private final String value;

    public PreferenceBusiness(String key, String value) {
        super(-1L, Resource.PREFERENCE.id);
        this.key = Objects.requireNonNull(key, "A preference needs a key");
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return key.equals(((PreferenceBusiness) obj).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
