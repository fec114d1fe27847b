/*
 * Static helpers that turn key/value maps into lists of PropertyDto and back, and look up a single
 * value in such a list. The map-to-list direction can leave out chosen keys, and the
 * PropertiesTemplatable overload only supplies a map to that same path.
 */
package com.dorvevia.studio.map.server.service.cxf.common.mappers;

import com.dorvevia.studio.map.commons.PropertyDto;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PropertyMapper {

    /**
     * Only static helpers, so the private constructor blocks instances.
     */
    private PropertyMapper() {
    }

    /**
     * Transform a key to a PropertyDto object
     *
     * @param key   : the key of the property to transform
     * @param value : the value of the property to transform
     * @return the PropertyDto object
     */
    public static PropertyDto asDtoProperty(String key, String value) {
        PropertyDto p = new PropertyDto();
        p.setKey(key);
        p.setValue(value);
        return p;
    }

    /**
     * Transform properties defined in the reference to PropertyDto objects
     *
     * @param properties   the properties to transform
     * @param keysToIgnore the keys to ignore
     * @return the PropertyDto objects
     */
    public static List<PropertyDto> businessesToDtos(Map<String, String> properties, String... keysToIgnore) {
        // An explicit null array is treated as no exclusions; calling with no keys gives an empty
        // array and, in the same way, an empty set. The set gives constant-time checks for each
        // entry.
        Set<String> ignores = keysToIgnore == null ? Collections.emptySet() : new HashSet<>(Arrays.asList(keysToIgnore));
        // Sized for the whole map even when some keys are then skipped.
        List<PropertyDto> r = new ArrayList<>(properties.size());

        // Output order follows the map's own iteration order.
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            if (ignores.contains(entry.getKey())) {
                continue;
            }
            r.add(asDtoProperty(entry.getKey(), entry.getValue()));
        }

        return r;
    }

    /**
     * Transform properties defined in the reference to PropertyDto objects
     *
     * @param properties   the properties to transform
     * @param keysToIgnore the keys to ignore
     * @return the PropertyDto objects
     */
    public static List<PropertyDto> businessesToDtos(PropertiesTemplatable properties, String... keysToIgnore) {
        // Uses the map returned by toHashWithParent, so exclusions apply to whatever keys that map
        // contains.
        return businessesToDtos(properties.toHashWithParent(), keysToIgnore);
    }

    /**
     * Transform PropertyDto objects to properties defined in the reference
     *
     * @param dto the PropertyDto objects to transform
     * @return the properties
     */
    public static Map<String, String> dtosToBusinesses(List<PropertyDto> dto) {
        // On a repeated key the later DTO wins: [a=1, a=2] gives {a=2}.
        Map<String, String> properties = new HashMap<>(dto.size());

        for (PropertyDto property : dto) {
            properties.put(property.getKey(), property.getValue());
        }

        return properties;
    }

    /**
     * Get the value of a property defined in the reference
     *
     * @param dtos the PropertyDto objects to transform
     * @param key  the key of the property to get
     * @return the value of the property
     */
    public static String getValue(List<PropertyDto> dtos, String key) {
        // Linear scan returning the first match; null is returned both when the key is missing and
        // when the matching value is null, so callers cannot tell these cases apart. A DTO with a
        // null key throws NullPointerException.
        for (PropertyDto dto : dtos) {
            if (dto.getKey().equals(key)) {
                return dto.getValue();
            }
        }
        return null;
    }

}
