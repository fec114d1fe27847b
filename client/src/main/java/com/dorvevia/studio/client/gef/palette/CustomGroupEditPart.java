/*
 * A palette group edit part whose model children come straight from the container model's child
 * list.
 */
package com.dorvevia.studio.client.gef.palette;

import java.util.List;

import org.eclipse.gef.internal.ui.palette.editparts.GroupEditPart;
import org.eclipse.gef.palette.PaletteContainer;

public class CustomGroupEditPart extends GroupEditPart {

	public CustomGroupEditPart(PaletteContainer group) {
		super(group);
	}

	@Override
	public PaletteContainer getModel() {
		return (PaletteContainer) super.getModel();
	}

	@Override
	public List getModelChildren() {
		// Returns the container's own list instead of a filtered copy.
		return getModel().getChildren();
	}
}
