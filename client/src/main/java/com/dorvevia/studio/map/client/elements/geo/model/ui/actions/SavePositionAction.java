/*
 * Makes the current geo view the element's saved position. The center shown on the relation and
 * the zoom shown on the target become the stored center and zoom.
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

public class SavePositionAction extends APositionAction {

	public SavePositionAction(IRepository repository) {
		super(GeoMessages.savePosition, repository);
	}

	@Override
	protected String getImageDescriptorPath() {
		return "platform:/plugin/com.dorvevia.studio.map.client.elements.geo/icons/save.png";
	}

	@Override
	protected IUndoHandler internalRun() {
		final var relation = getInput().getSelection();
		final INode target = relation.getTarget();
		// Built before the writes below, so it keeps the previously saved center and zoom of both
		// nodes. Undoing brings back the old saved position, not the view.
		final var undo = new PropertiesUndoHandler(Arrays.asList(relation, target),
				ElementPropertyDescriptors.LATLNG, PropertyDescriptors.ZOOM);
		relation.addPropertyValue(ElementPropertyDescriptors.LATLNG,
				relation.getProperty(GeoPropertyDescriptors.CURRENT_LATLNG));
		// The stored zoom becomes exactly the current one, so a later reset returns to this zoom.
		target.addPropertyValue(PropertyDescriptors.ZOOM, target.getProperty(PropertyDescriptors.CURRENT_ZOOM));
		return undo;
	}

}
