/*
 * Edit part factory for element containers and host groups that picks the top-level input part. It
 * returns the geo map part when geo is enabled and the target is flagged IS_GEO, and the plain
 * variant otherwise; nested parts come from ElementEditPartFactory.
 */
package com.dorvevia.studio.map.client.elements.geo.gef;

import com.dorvevia.studio.client.gef.editparts.INodeEditPart;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.ElementEditPartFactory;
import com.dorvevia.studio.map.client.elements.geo.model.GeoPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.gef.EditPart;

public class GeoEditPartFactory extends ElementEditPartFactory {

    /** Supported types. */
    private static final Collection<TypeDescriptor> SUPPORTED_TYPES = new ArrayList<TypeDescriptor>(10);

    static {
        SUPPORTED_TYPES.add(ElementTypes.ELEMENT_CONTAINER);
        SUPPORTED_TYPES.add(ElementTypes.ELEMENT_HOST_GROUP);
    }

	/**
	 * Fixed at construction by the user check in GeoAddon.setUser; while it is false, the geo part
	 * is never created.
	 */
	private final boolean enableGeo;

	public GeoEditPartFactory(boolean enableGeo) {
		this.enableGeo = enableGeo;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public INodeEditPart createEditPart(EditPart context, Object model) {
        // Every model is cast to INodeRelation before the context check, so a model of another
        // type throws ClassCastException.
        INodeRelation relation = (INodeRelation) model;
        if (context == null) {
			// A null context means the viewer's contents part is wanted. IS_GEO is unboxed, so the
			// target must have it set whenever geo is enabled.
			if (enableGeo && (boolean) relation.getTarget().getProperty(GeoPropertyDescriptors.IS_GEO)) {
                return new GeoInputGraphicalEditPart(relation, ElementTypes.RELATION_HIERARCHY, ElementTypes.RELATION_HIERARCHY_GRAPHIC);
            } else {
                return new GeoDefaultInputGraphicalEditPart(relation, ElementTypes.RELATION_HIERARCHY, ElementTypes.RELATION_HIERARCHY_GRAPHIC);
            }
        }
        return super.createEditPart(context, model);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<TypeDescriptor> getSupportedTypes() {
        return SUPPORTED_TYPES;
    }
}
