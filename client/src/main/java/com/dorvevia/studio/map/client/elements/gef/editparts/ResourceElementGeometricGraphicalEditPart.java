/*
 * Draws a resource element as a geometric shape whose fill, border, size ratio and optional font
 * color come from the element's status nodes. Default sizes switch between a labeled form and an
 * unlabeled form based on the label text and the display-label flag. That switch runs when the
 * figure is created and whenever DISPLAY_LABEL changes. A size the user picked is never touched,
 * because it matches none of the three default dimensions.
 */
package com.dorvevia.studio.map.client.elements.gef.editparts;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.gef.figures.GeometricFigure;
import com.dorvevia.studio.map.client.elements.gef.figures.ShapeFigure;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import java.util.Collection;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.swt.graphics.Color;

public class ResourceElementGeometricGraphicalEditPart extends ShapeGraphicalEditPart {
	
	/**
	 * Any of these three sizes counts as "still default" and may be replaced; 84x84 is only ever
	 * replaced, never set here.
	 */
	private static final Pos DEFAULT_DIMENSION_TO_REPLACE = Pos.create(84.0, 84.0);
	private static final Pos DEFAULT_DIMENSION_WITH_LABEL = Pos.create(84.0, 20.0);
	private static final Pos DEFAULT_DIMENSION_WITHOUT_LABEL = Pos.create(20.0, 20.0);
	
	/**
	 * The constructor sets a 20x20 minimum dimension on both the element node and its relation.
	 */
	public ResourceElementGeometricGraphicalEditPart(INodeRelation relation) {
		super(relation);
		
		// Add default min dimension
		relation.getTarget().addPropertyValue(PropertyDescriptors.MIN_DIMENSION, DEFAULT_DIMENSION_WITHOUT_LABEL);
		relation.addPropertyValue(PropertyDescriptors.MIN_DIMENSION, DEFAULT_DIMENSION_WITHOUT_LABEL);
	}
	
	@Override
	public void propertiesChanged(IObject object, Collection<PropertyValue> propertyValues) {
		// Only a change of DISPLAY_LABEL resizes; any change refreshes the colors before the
		// parent class handles it.
		propertyValues.stream().filter(pv -> PropertyDescriptors.DISPLAY_LABEL.equals(pv.getProperty())).findAny().ifPresent(pv -> setDefaultSize());
		refreshVisuals();
		super.propertiesChanged(object, propertyValues);
	}
	
	@Override
	protected ShapeFigure createFigure() {
		INode target = getModel().getTarget();
		String type = target.getProperty(PropertyDescriptors.SHAPE);
		ListOfPos position = target.getProperty(PropertyDescriptors.POINTS);
		PointList pointList = posToPoint(position);
		
		// The default size is applied before the figure exists, so it starts at the right
		// dimension.
		setDefaultSize();
		
		return new GeometricFigure(type, pointList);
	}
	
	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		
		SWTUtils.getDisplay().syncExec(() -> {
			INode model = getModel().getTarget();
			ShapeFigure figure = getFigure();
			// The status node to read is chosen by the element's type.
			PropertyDescriptor<INode> statusProperty = ElementTypes.getStatusTypeForElementType(model.getType());
			INode status = model.getProperty(statusProperty);
			
			StudioColor studioBgColor = status.getProperty(PropertyDescriptors.COLOR);
			figure.setBackgroundColor(studioBgColor.toSWT());
			
			INode ownStatus = model.getProperty(StatusPropertyDescriptors.STATUS_OWN);
			StudioColor studioBorderColor = ownStatus.<StudioColor>getProperty(PropertyDescriptors.COLOR);
			// The border reflects the element's own status, while the fill reflects the status
			// chosen by type.
			figure.setBorderColor(studioBorderColor.toSWT());
			
			// SIZE_FACTOR is a percentage, so 50 gives a ratio of 0.5.
			figure.setRatio(status.getProperty(StatusPropertyDescriptors.SIZE_FACTOR) / 100.0);
			
			// Without this flag, the foreground color set elsewhere is kept.
			if (model.getProperty(ElementPropertyDescriptors.USE_FONT_STATUS_COLOR)) {
				StudioColor studioFgColor = status.<StudioColor>getProperty(PropertyDescriptors.FONT_COLOR);
				Color swtFgColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioFgColor);
				figure.setForegroundColor(swtFgColor);
			}
		});
	}
	
	private void setDefaultSize() {
		Pos currentElementDimension = getModel().getProperty(PropertyDescriptors.DIMENSION);
		// For example, an 84x84 element labeled "Router" with its label shown becomes 84x20, and
		// the same element with its label hidden or blank becomes 20x20. A dimension of 100x60 is
		// left as it is.
		if (DEFAULT_DIMENSION_TO_REPLACE.equals(currentElementDimension) || DEFAULT_DIMENSION_WITH_LABEL.equals(currentElementDimension) || DEFAULT_DIMENSION_WITHOUT_LABEL.equals(currentElementDimension)) {
			INode target = getModel().getTarget();
			if (StringUtils.isNullEmptyOrBlank(target.getLabel()) || !target.getProperty(PropertyDescriptors.DISPLAY_LABEL)) {
				getModel().addPropertyValue(PropertyDescriptors.DIMENSION, DEFAULT_DIMENSION_WITHOUT_LABEL);
			} else {
				getModel().addPropertyValue(PropertyDescriptors.DIMENSION, DEFAULT_DIMENSION_WITH_LABEL);
			}
		}
	}
}
