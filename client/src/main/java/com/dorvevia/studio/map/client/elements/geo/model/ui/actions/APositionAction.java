/*
 * Base for the actions that compare the map view being shown with the position stored for it.
 * Subclasses inherit a fixed setup: one selected element container, update rights required, and an
 * enabled test that fails unless the target is geo and its current center or zoom differs from the
 * stored one.
 */
package com.dorvevia.studio.map.client.elements.geo.model.ui.actions;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;
import com.dorvevia.studio.map.client.elements.geo.model.GeoPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

import java.util.Arrays;

public abstract class APositionAction extends AACLRepositoryAction {

	protected APositionAction(final String text, final IRepository repository) {
		super(text, repository);
		setSelectionSingleAccepted(true);
		setACLRightNeeded(ACLPropertyDescriptors.CAN_UPDATE);
		addSupportedTypes(Arrays.asList(ElementTypes.ELEMENT_CONTAINER));
	}

	@SuppressWarnings("boxing")
	@Override
	public boolean customIsEnabled() {
		final var isGeo = getInput().getSelection().getTarget().getProperty(GeoPropertyDescriptors.IS_GEO);
		if (!isGeo) {
			return false;
		}
		final var relation = getInput().getSelection();
		final var latLng = relation.getProperty(ElementPropertyDescriptors.LATLNG);
		final var curlatLng = relation.getProperty(GeoPropertyDescriptors.CURRENT_LATLNG);
		final var target = relation.getTarget();
		final var zoom = target.getProperty(PropertyDescriptors.ZOOM);
		final var curzoom = target.getProperty(PropertyDescriptors.CURRENT_ZOOM);
		// The action is disabled only when both the relation's center and the target's zoom match
		// their stored values. A view that was panned but not zoomed, or zoomed but not panned,
		// still enables it.
		if (curlatLng.equals(latLng) && curzoom.equals(zoom)) {
			return false;
		}
		return true;
	}
}
