/*
 * Converts preference scopes between business objects and DTOs in both directions. A scope carries
 * a target id and type, a list of key/value preferences and child scopes; both converters recurse
 * into the children, so the whole tree is converted in one call. Preferences map onto PropertyDto
 * through PropertyMapper, and logger comes from AComponent.
 */
package com.dorvevia.studio.map.server.service.cxf.common.mappers;

import com.dorvevia.studio.map.commons.PropertyDto;
import com.dorvevia.studio.map.preference.ScopeDto;
import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IPreferenceBusiness;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IScopeBusiness;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.impl.PreferenceBusiness;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.impl.ScopeBusiness;

public class PreferenceMapper extends AComponent {

    /**
     * Transform a business object to a dto object
     *
     * @param preference : the business object to transform
     * @return the dto object
     */
    public PropertyDto businessToDto(IPreferenceBusiness preference) {
        return PropertyMapper.asDtoProperty(preference.getKey(), preference.getValue());
    }

    /**
     * Transform a business object to a dto object
     *
     * @param scope : the business object to transform
     * @return the dto object
     */
    public ScopeDto businessToDto(IScopeBusiness scope) {
        // A null scope maps to null, so a null child is added to the DTO's children as a null
        // entry rather than failing.
        if (scope == null) {
            return null;
        }
        ScopeDto r = new ScopeDto();
        r.setTargetId(scope.getTargetId());
        r.setTargetType(scope.getTargetType());
        // Preferences are copied before children; each child is converted by a recursive call, so
        // the recursion is as deep as the scope tree.
        for (IPreferenceBusiness preference : scope.getPreferences()) {
            r.getPreferences().add(businessToDto(preference));
        }
        for (IScopeBusiness child : scope.getChildren()) {
            r.getChildren().add(businessToDto(child));
        }
        return r;
    }

    /**
     * Transform a dto object to a business object
     *
     * @param property : the dto object to transform
     * @return the business object
     */
    public IPreferenceBusiness dtoToBusiness(PropertyDto property) {
        return new PreferenceBusiness(property.getKey(), property.getValue());
    }

    /**
     * Transform a dto object to a business object
     *
     * @param dto : the dto object to transform
     * @return the business object
     */
    public IScopeBusiness dtoToBusiness(ScopeDto dto) {
        // No id is taken from the DTO: every rebuilt scope, children included, is created with
        // -1L. Unlike businessToDto there is no null check, so a null dto throws
        // NullPointerException here.
        ScopeBusiness business = new ScopeBusiness(-1l, dto.getTargetType(), dto.getTargetId());
        for (PropertyDto property : dto.getPreferences()) {
            // A preference that addPreference rejects is only logged at debug level and conversion
            // carries on, so the result can hold fewer preferences than the DTO.
            if (!business.addPreference(dtoToBusiness(property))) {
                logger.debug("Could not add preference " + property.getKey() + " to scope " + business.getTargetType() + " " + business.getTargetId());
            }
        }
        for (ScopeDto child : dto.getChildren()) {
            // Rejected children are dropped in the same way, and so is their whole subtree.
            if (!business.addChild(dtoToBusiness(child))) {
                logger.debug("Could not add child " + child.getTargetType() + " " + child.getTargetId() + " to scope " + business.getTargetType() + " " + business.getTargetId());
            }
        }
        return business;
    }


}
