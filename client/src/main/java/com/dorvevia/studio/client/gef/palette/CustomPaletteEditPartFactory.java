/*
 * An edit part factory for the palette. It gives relation-backed tool entries a
 * CustomToolEntryEditPart and every group a CustomGroupEditPart; all other models get the default
 * parts.
 */
package com.dorvevia.studio.client.gef.palette;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.ui.palette.PaletteEditPartFactory;

public class CustomPaletteEditPartFactory extends PaletteEditPartFactory {
	@Override
	public EditPart createEditPart(EditPart parentEditPart, Object model) {
		// Entries without a relation fall through to the standard tool entry part.
		if (model instanceof ContextCreationToolEntry && ((ContextCreationToolEntry) model).getRelation() != null)
			return new CustomToolEntryEditPart((ContextCreationToolEntry) model);
		return super.createEditPart(parentEditPart, model);
	}

	@Override
	protected EditPart createGroupEditPart(EditPart parentEditPart, Object model) {
		return new CustomGroupEditPart((PaletteContainer) model);
	}
}
