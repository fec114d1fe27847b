/*
 * Shows a group as a rectangle whose children are the hierarchy relations of its target node. Each
 * child figure is placed in the layer named by its LAYER property rather than inside the group's
 * figure. For that reason removal goes through the same layers, and removeNotify takes child
 * visuals down explicitly. Moving the group moves the positions and bendpoints of its target's
 * relations by the same delta. When a flag is set, the background follows the color of the
 * inherited status node.
 */
package com.dorvevia.studio.map.client.elements.gef.editparts;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.gef.editparts.ANodeRelationConnectionEditPart;
import com.dorvevia.studio.client.gef.editparts.ANodeRelationGraphicalEditPart;
import com.dorvevia.studio.client.gef.editparts.INodeEditPart;
import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.gef.figures.ShapeFigure;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import java.util.Collection;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.swt.graphics.Color;

public class GroupGraphicalEditPart extends ElementGraphicalEditPart {

	public GroupGraphicalEditPart(INodeRelation relation) {
		super(relation);
	}

	/**
	 * The delta is new minus old; e.g. old (10,10) and new (15,20) give (5,10), so a relation at
	 * (40,40) moves to (45,50), and each bendpoint shifts the same way.
	 */
	@Override
	public void propertiesChanged(final IObject object, final Collection<PropertyValue> propertyValues) {
		super.propertiesChanged(object, propertyValues);
		for(final PropertyValue value : propertyValues){
			if(value.getProperty() == PropertyDescriptors.POSITION){
				final Pos delta = ((Pos)value.getValue()).minus((Pos)value.getOldValue());
				for(final INodeRelation relation : getModel().getTarget().getRelations()){
					final Pos pos = relation.getProperty(PropertyDescriptors.POSITION);
					relation.addPropertyValue(PropertyDescriptors.POSITION, pos.plus(delta));
					final ListOfPos points = relation.getTarget().getProperty(PropertyDescriptors.BENDPOINTS);
					// Empty bendpoint lists are left as they are.
					if(!points.isEmpty()){
						final ListOfPos newPoints = new ListOfPos(points.size());
						for(final Pos point : points){
							newPoints.add(point.plus(delta));
						}
						relation.getTarget().addPropertyValue(PropertyDescriptors.BENDPOINTS, newPoints);
					}
				}
				// Only the first position value in the batch is applied.
				return;
			}
		}
		
	}

	/**
	 * One refreshChildren call covers any number of removed hierarchy relations; removals of other
	 * relation types leave the children as they are.
	 */
	@Override
	public void relationsRemoved(INode node, Collection<INodeRelation> relations) {
		super.relationsRemoved(node, relations);
		for(final INodeRelation relation : relations){
			if(relation.getType() == ElementTypes.RELATION_HIERARCHY || relation.getType() == ElementTypes.RELATION_HIERARCHY_GRAPHIC){
				refreshChildren();
				return;
			}
		}
		
	}

	/**
	 * Child figures live in layers, not in this part's figure, so they are removed one by one;
	 * otherwise they would stay on their layers after the group goes.
	 */
	@Override
	public void removeNotify() {
		super.removeNotify();
		for(final Object child : getChildren()){
			removeChildVisual((EditPart)child);
		}
	}

	/**
	 * Appends with -1 instead of the given index, so layer order follows insertion order; without
	 * a matching layer the default path is used.
	 */
	@Override
	protected void addChildVisual(final EditPart childEditPart, final int index) {
		if(childEditPart instanceof ANodeRelationGraphicalEditPart
				|| childEditPart instanceof ANodeRelationConnectionEditPart){
				@SuppressWarnings("rawtypes")
				final ANodeRelationGraphicalEditPart part = (ANodeRelationGraphicalEditPart)childEditPart;
				final String layerName = part.getModel().getTarget().getProperty(PropertyDescriptors.LAYER);
				final IFigure figure = part.getFigure();
				final IFigure layer = getLayer(layerName);
				if (layer != null) {
					layer.add(figure, -1);
					return;
				}	
		}
		super.addChildVisual(childEditPart, -1);
	}

	@Override
	protected IFigure createFigure() {
		return new ShapeFigure("rectangle", null);
	}
	
	@Override
	protected List<INodeRelation> getModelChildren(){
		return getModel().getTarget().getRelations(ElementTypes.RELATION_HIERARCHY, ElementTypes.RELATION_HIERARCHY_GRAPHIC);
	}
	
	/**
	 * syncExec runs the color change on the display thread and waits until it is done.
	 */
	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		if(getModel().getTarget().getProperty(ElementPropertyDescriptors.USE_BACKROUND_STATUS_COLOR)){
			INode status = getModel().getTarget().getProperty(StatusPropertyDescriptors.STATUS_INH);
			StudioColor studioColor = status.getProperty(PropertyDescriptors.COLOR);
			Color swtColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioColor);
			SWTUtils.getDisplay().syncExec( () -> getFigure().setBackgroundColor(swtColor));
		}
	}

	
	/**
	 * If removing from the named layer throws, for example on a null layer or a figure not in it,
	 * the trace is printed and the default removal runs instead.
	 */
	@Override
	protected void removeChildVisual(final EditPart childEditPart) {
		
		if(childEditPart instanceof INodeEditPart){
			final INodeEditPart part = (INodeEditPart)childEditPart;
			final String layerName = part.getModel().getTarget().getProperty(PropertyDescriptors.LAYER);
			final IFigure figure = part.getFigure();
			IFigure layer = getLayer(layerName);
			try{
				layer.remove(figure);
				return;
			}
			catch(RuntimeException e){
				e.printStackTrace();
			}
		}
			super.removeChildVisual(childEditPart);
	}
	
	
}
