/*
 * JAXB registry supplying empty PreferenceDto and ScopeDto instances for binding the preference
 * namespace's XML types.
 */
package com.dorvevia.studio.map.preference;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    public ObjectFactory() {
    }

    public PreferenceDto createPreferenceDto() {
        return new PreferenceDto();
    }

    public ScopeDto createScopeDto() {
        return new ScopeDto();
    }

}
