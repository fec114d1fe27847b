/*
 * Brings a geo map view back to its stored position by copying the saved center and zoom into the
 * current ones. The base class's enabled test turns it off while the view already matches what was
 * saved.
 */
package com.dorvevia.studio.map.client.elements.geo.model.ui.actions;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.PropertiesUndoHandler;
import com.dorvevia.studio.map.client.elements.geo.messages.GeoMessages;
import com.dorvevia.studio.map.client.elements.geo.model.GeoPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;

import java.util.Arrays;

public class ResetPositionAction extends APositionAction {

	public ResetPositionAction(IRepository repository) {
		super(GeoMessages.loadPosition, repository);
	}

	@Override
	protected String getImageDescriptorPath() {
		return "platform:/plugin/com.dorvevia.studio.map.client.elements.geo/icons/load.png";
	}

	@Override
	protected IUndoHandler internalRun() {
		final var relation = getInput().getSelection();
		final INode target = relation.getTarget();
		final var undo = new PropertiesUndoHandler(Arrays.asList(relation, target),
				GeoPropertyDescriptors.CURRENT_LATLNG, PropertyDescriptors.CURRENT_ZOOM);
		// The stored center lives on the relation and the stored zoom lives on the target. So both
		// nodes are written, and both are given to the undo handler.
		relation.addPropertyValue(GeoPropertyDescriptors.CURRENT_LATLNG,
				relation.getProperty(ElementPropertyDescriptors.LATLNG));
		target.addPropertyValue(PropertyDescriptors.CURRENT_ZOOM, target.getProperty(PropertyDescriptors.ZOOM));
		return undo;
	}

}
