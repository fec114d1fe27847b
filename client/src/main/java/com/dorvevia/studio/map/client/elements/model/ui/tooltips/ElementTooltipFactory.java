/*
 * Single-instance factory that builds a LinkTooltip for a relation whose target node carries a
 * resource type, and reports ELEMENT_LINK as the one type it handles.
 */
package com.dorvevia.studio.map.client.elements.model.ui.tooltips;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.tooltips.ATooltip;
import com.dorvevia.studio.client.model.ui.tooltips.ITooltipFactory;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Fábrica de elementos TooltipElement.
 */
public enum ElementTooltipFactory implements ITooltipFactory {

    INSTANCE;

    /** Tipos a los que soporta. */
    private static final Set<TypeDescriptor> SUPPORTED_TYPES = new HashSet<>();

    static {
        // ELEMENT_LINK is the only entry added, so getSupportedTypes yields a one-element set.
        SUPPORTED_TYPES.add(ElementTypes.ELEMENT_LINK);
    }

    @Override
    public ATooltip create(INodeRelation relation, IEclipseContext context) {
        // Returns null instead of a tooltip when there is no relation or when its target has no
        // RESOURCE_TYPE; that value is only null-checked and is never compared with
        // SUPPORTED_TYPES.
        if (relation == null) {
            return null;
        }
        TypeDescriptor resourceType = relation.getTarget().getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);
        if (resourceType == null) {
            return null;
        }
        return new LinkTooltip(relation, context);
    }

    @Override
    public Collection<TypeDescriptor> getSupportedTypes() {
        // Read-only view over the shared static set, so callers cannot add or remove types through
        // it.
        return Collections.unmodifiableSet(SUPPORTED_TYPES);
    }

}
