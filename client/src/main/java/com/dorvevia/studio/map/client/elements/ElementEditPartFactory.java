/*
 * Builds GEF edit parts for element relations and reports which element types this factory serves.
 * A call with no parent context yields a default input part limited to the two hierarchy relation
 * types. Any other call reads the relation's layout style and instantiates the edit-part class
 * mapped to it through EditPartFactories.createPart. Both lookup tables are static and filled once
 * in the static initializer.
 */
package com.dorvevia.studio.map.client.elements;

import com.dorvevia.studio.client.gef.EditPartFactories;
import com.dorvevia.studio.client.gef.IEditPartFactory;
import com.dorvevia.studio.client.gef.editparts.DefaultInputGraphicalEditPart;
import com.dorvevia.studio.client.gef.editparts.INodeEditPart;
import com.dorvevia.studio.client.model.StyleTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.LayoutUtils;
import com.dorvevia.studio.map.client.elements.gef.editparts.ResourceElementGeometricGraphicalEditPart;
import com.dorvevia.studio.map.client.elements.gef.editparts.ResourceElementGraphicalEditPart;
import com.dorvevia.studio.map.client.elements.gef.editparts.ResourceElementWeatherGraphicalEditPart;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.EditPart;

public class ElementEditPartFactory implements IEditPartFactory {
    /**
     * Element types this factory is registered for; seven types are added once at class load and
     * exposed only as a read-only view.
     */
    private static final Collection<TypeDescriptor> SUPPORTED_TYPES = new ArrayList<>(10);
    /**
     * Maps a layout style descriptor to the edit-part class built for it; icon and default styles
     * share the same class, so both render identically.
     */
    private static final Map<TypeDescriptor, Class<? extends INodeEditPart>> STYLES_MAPPING = new HashMap<>(4);

    static {
        SUPPORTED_TYPES.add(ElementTypes.ELEMENT_HOST);
        SUPPORTED_TYPES.add(ElementTypes.ELEMENT_POLLER);
        SUPPORTED_TYPES.add(ElementTypes.ELEMENT_SERVICE);
        SUPPORTED_TYPES.add(ElementTypes.ELEMENT_CONTAINER);
        SUPPORTED_TYPES.add(ElementTypes.ELEMENT_HOST_GROUP);
        SUPPORTED_TYPES.add(ElementTypes.ELEMENT_SERVICE_META);
        SUPPORTED_TYPES.add(ElementTypes.ELEMENT_SERVICE_GROUP);

        STYLES_MAPPING.put(StyleTypes.ICON_STYLE, ResourceElementGraphicalEditPart.class);
        STYLES_MAPPING.put(StyleTypes.DEFAULT_STYLE, ResourceElementGraphicalEditPart.class);
        STYLES_MAPPING.put(StyleTypes.WEATHER_STYLE, ResourceElementWeatherGraphicalEditPart.class);
        STYLES_MAPPING.put(StyleTypes.GEOMETRIC_STYLE, ResourceElementGeometricGraphicalEditPart.class);
    }

    @Override
    public INodeEditPart createEditPart(EditPart context, Object model) {
        // The cast assumes every model handed to this factory is an INodeRelation; any other model
        // fails here with a ClassCastException.
        INodeRelation relation = (INodeRelation) model;

        // A null context means there is no parent edit part, so the relation is the viewer's
        // top-level input and gets a default part restricted to the two hierarchy relation types.
        if (context == null) {
            return new DefaultInputGraphicalEditPart(relation,
                    new TypeDescriptor[] { ElementTypes.RELATION_HIERARCHY, ElementTypes.RELATION_HIERARCHY_GRAPHIC });
        }

        // The style decides the class below; a style that has no entry in STYLES_MAPPING passes
        // null as the class to createPart.
        TypeDescriptor style = LayoutUtils.INSTANCE.getStyle(relation);

        return (INodeEditPart) EditPartFactories.createPart(STYLES_MAPPING.get(style), relation);
    }

    @Override
    public Collection<TypeDescriptor> getSupportedTypes() {
        // Callers get an unmodifiable view, so they can read the shared static list but cannot add
        // or remove types.
        return Collections.unmodifiableCollection(SUPPORTED_TYPES);
    }
}
