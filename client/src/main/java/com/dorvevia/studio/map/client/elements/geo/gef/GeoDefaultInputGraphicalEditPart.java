/*
 * Input edit part that rebuilds the viewer's contents whenever IS_GEO changes, so the choice
 * between geo and plain rendering is made again.
 */
package com.dorvevia.studio.map.client.elements.geo.gef;

import com.dorvevia.studio.client.gef.editparts.DefaultInputGraphicalEditPart;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.geo.model.GeoPropertyDescriptors;

import java.util.Collection;

import org.eclipse.gef.EditPartViewer;

public class GeoDefaultInputGraphicalEditPart extends DefaultInputGraphicalEditPart {

	public GeoDefaultInputGraphicalEditPart(INodeRelation relation, TypeDescriptor... types) {
		super(relation, types);
	}

	/**
	 * {@inheritDoc}}
	 */
	@Override
	public void propertiesChanged(IObject object, Collection<PropertyValue> propertyValues) {
		super.propertiesChanged(object, propertyValues);
		EditPartViewer viewer = getViewer();
		// A part without a viewer skips the rebuild.
		if (viewer == null) {
			return;
		}

		for (PropertyValue pv : propertyValues) {
			if (pv.getProperty() == GeoPropertyDescriptors.IS_GEO) {
				// Setting the same model again makes the viewer ask its edit part factory for a
				// new contents part, where GeoEditPartFactory rechecks IS_GEO. The new contents
				// part is then refreshed.
				viewer.setContents(getViewer().getContents().getModel());
				viewer.getContents().refresh();
			}
		}
	}

}
