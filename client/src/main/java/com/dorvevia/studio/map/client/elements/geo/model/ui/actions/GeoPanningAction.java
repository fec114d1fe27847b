/*
 * Pans a geo map by a pixel offset. It moves the view's current center into pixel space at the
 * current zoom, shifts it by the delta and writes the resulting center back. It returns an undo
 * handler for that one property.
 */
package com.dorvevia.studio.map.client.elements.geo.model.ui.actions;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.PropertiesUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;
import com.dorvevia.studio.map.client.elements.geo.model.GeoPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.geo.providers.MapBoxProvider;

public class GeoPanningAction extends AACLRepositoryAction {

	/**
	 * This is a screen offset in pixels. It is subtracted from the center, so a drag 10 pixels to
	 * the right moves the center 10 pixels to the left.
	 */
	private final Pos delta;

	public GeoPanningAction(IRepository input, Pos delta) {
		super(null, input);
		this.delta = delta;
		setSelectionSingleAccepted(true);
	}

	@Override
	protected IUndoHandler internalRun() {
		final var relation = getInput().getSelection();
		final INode target = relation.getTarget();
		final Double zoom = target.getProperty(PropertyDescriptors.CURRENT_ZOOM);
		final var center = relation.getProperty(GeoPropertyDescriptors.CURRENT_LATLNG);
		// Passing the center as both the point and the reference gives the zero offset. The zoom
		// is truncated to an int, so 3.7 projects as 3.
		final Pos centerPos = MapBoxProvider.latLngToPoint(center, zoom.intValue(), center);

		final var newCenterPos = centerPos.minus(delta);
		final var newLatLng = MapBoxProvider.pointToLatLng(newCenterPos, zoom.intValue(), center);

		final var undo = new PropertiesUndoHandler(relation, GeoPropertyDescriptors.CURRENT_LATLNG);

		relation.addPropertyValue(GeoPropertyDescriptors.CURRENT_LATLNG, newLatLng);
		return undo;
	}

}
