/*
 * Handles dragging resource relations onto a graphical element viewer, where each dropped resource
 * becomes a new element node under the drop target through a hierarchy relation. doDragOver
 * accepts the drag only when the target allows every dragged type, the target is not marked
 * non-updatable, the target is not itself dragged, and an element can be built for each item; it
 * then offers a copy. doDrop turns the pointer into model coordinates, builds all elements at that
 * position and hands them to a headless create action in one batch.
 */
package com.dorvevia.studio.map.client.elements.model.ui;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.media.model.MediaPropertyDescriptors;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.TypeHierarchy;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.ui.LayoutUtils;
import com.dorvevia.studio.client.model.ui.actions.edit.HeadlessCreateNodeRelationAction;
import com.dorvevia.studio.client.model.ui.controls.NodeGraphicalViewer;
import com.dorvevia.studio.client.model.ui.dnd.NodeTransfer;
import com.dorvevia.studio.client.model.ui.dnd.drop.ANodeDropTargetListener;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * The Class ElementDropTargetListener.
 */
public class ElementDropTargetListener extends ANodeDropTargetListener {

	/**
	 * Builds a new element from a dragged resource relation and returns a hierarchy relation from
	 * source to it, or null when the node factory yields no element. The element copies the
	 * resource id and type, MD5, geographic coords and comment, and the current dimension when
	 * that is not Pos.NULL; ids come from SequenceUtils. position is null when doDragOver uses
	 * this as a trial build.
	 */
	private static INodeRelation createRelation(INodeRelation selection, INode source, Pos position) {
		INode target = selection.getTarget(); // Resource
		Collection<PropertyValue> properties = new ArrayList<>(5);

		// Set position
		properties.add(new PropertyValue(PropertyDescriptors.POSITION, position));

		// Set resource informations
		properties.add(new PropertyValue(ElementPropertyDescriptors.RESOURCE_ID, target.getId()));
		properties.add(new PropertyValue(ElementPropertyDescriptors.RESOURCE_TYPE, target.getType()));

		// Set properties that can be edited from the resource
		properties.add(new PropertyValue(MediaPropertyDescriptors.MD5,
				target.getProperty(MediaPropertyDescriptors.MD5)));

		properties.add(new PropertyValue(ResourcePropertyDescriptors.COORDS_GEO,
				target.getProperty(ResourcePropertyDescriptors.COORDS_GEO)));

		properties.add(new PropertyValue(ResourcePropertyDescriptors.COMMENT,
				target.getProperty(ResourcePropertyDescriptors.COMMENT)));

		// Set size
		Pos dimension = target.getProperty(PropertyDescriptors.CURRENT_DIMENSION);
		// A Pos.NULL dimension means no size is known, so no DIMENSION value is put on the
		// element.
		if (!Pos.NULL.equals(dimension)) {
			properties.add(new PropertyValue(PropertyDescriptors.DIMENSION, dimension));
		}

		// Create element
		TypeDescriptor elementType = ElementTypes.getElementTypeForResourceType(target.getType());
		// The element type is mapped from the resource type, and the node is created in the
		// source's repository so that both ends of the relation share it.
		INode element = NodeFactories.INSTANCE.create(elementType, SequenceUtils.next(), properties,
				source.getRepository());
		if (element != null) {
			return NodeRelationFactories.INSTANCE.create(ElementTypes.RELATION_HIERARCHY, SequenceUtils.next(), source,
					element);
		}
		return null;
	}

	/** The viewer. */
	private final NodeGraphicalViewer viewer;

	/**
	 * Instantiates a new element drop target listener.
	 *
	 * @param viewer the viewer
	 */
	public ElementDropTargetListener(NodeGraphicalViewer viewer) {
		// The viewer's control maps display coordinates, and its zoom manager gives the scrolled
		// client area used in doDrop.
		this.viewer = viewer;
	}

	@Override
	protected void doDragOver(DropTargetEvent event) {
		// With no relation under the pointer, the event is left untouched.
		INodeRelation dropTarget = getDropTarget(event);
		if (dropTarget == null) {
			return;
		}
		Collection<INodeRelation> selections = NodeTransfer.getInstance().getRelations();
		boolean allowed = true;
		for (INodeRelation selection : selections) {
			// Every dragged target type must be an allowed child of the drop target's type; a
			// single invalid type rejects the whole drag.
			if (!TypeHierarchy.isValid(dropTarget.getTarget().getType(), selection.getTarget().getType())) {
				allowed = false;
				break;
			}
		}
		if (!allowed) {
			return;
		}
		// Do not drop on read only node
		if (Boolean.FALSE.equals(dropTarget.getTarget().getProperty(ACLPropertyDescriptors.CAN_UPDATE))) {
			// Only an explicit FALSE blocks the drop; a null CAN_UPDATE fails the equals check, so
			// the drop stays allowed.
			return;
		}
		// Drop on himself
		if (selections.contains(dropTarget)) {
			return;
		}
		// Check and invalid hierarchy
		for (INodeRelation selection : selections) {
			// This is a trial build with a null position; if any dragged resource cannot become an
			// element, the drag is refused.
			INodeRelation linkResult = createRelation(selection, dropTarget.getTarget(), null);
			// Can we link both nodes ?
			if (linkResult == null) {
				return;
			}
		}
		// This is reached only when every check passed: expand, scroll and select feedback are
		// combined, and the drop is offered as a copy so the dragged resources stay where they
		// are.
		event.feedback = DND.FEEDBACK_EXPAND + DND.FEEDBACK_SCROLL + DND.FEEDBACK_SELECT;
		event.detail = DND.DROP_COPY;
	}

	@Override
	protected void doDrop(DropTargetEvent event) {
		INodeRelation dropRelation = getDropTarget(event);
		if (dropRelation == null) {
			return;
		}
		Collection<INodeRelation> selections = NodeTransfer.getInstance().getRelations();
		// Dropping an item onto itself does nothing.
		if (selections.contains(dropRelation)) {
			return;
		}
		// Calculate position
		Display display = this.viewer.getControl().getDisplay();
		// The event coordinates are display-relative, so they are mapped into the viewer control
		// first.
		Point point = display.map(null, this.viewer.getControl(), event.x, event.y);
		// Get original point
		Rectangle area = this.viewer.getZoomManager().getViewport().getClientArea();
		// The zoom comes from the drop target node. For example, a pointer at (100, 40) in the
		// control, a viewport scrolled to (200, 0) and a zoom of 2.0 give the model position (150,
		// 20).
		Double zoom = LayoutUtils.INSTANCE.getZoom(dropRelation.getTarget());
		// Create in original scale
		Pos position = Pos.create(point.x, point.y).plus(area.x, area.y).div(zoom);

		// Create relation source
		Collection<INodeRelation> children = new ArrayList<>(selections.size());
		// Each selection becomes one child at the same drop position, so several dropped resources
		// land on one point.
		for (INodeRelation selection : selections) {
			INodeRelation relation = createRelation(selection, dropRelation.getTarget(), position);

			children.add(relation);
		}
		// Create link
		new HeadlessCreateNodeRelationAction(dropRelation.getTarget().getRepository(), dropRelation.getTarget(), children)
				.run();
		// Set feedback
		event.detail = DND.DROP_COPY;
	}
}
