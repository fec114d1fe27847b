/*
 * Joins IFactory with GEF's EditPartFactory and narrows createEditPart to return INodeEditPart, so
 * callers need no cast.
 */
package com.dorvevia.studio.client.gef;

import com.dorvevia.studio.client.gef.editparts.INodeEditPart;
import com.dorvevia.studio.client.model.IFactory;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public interface IEditPartFactory extends IFactory, EditPartFactory {

	@Override
	public INodeEditPart createEditPart(EditPart context, Object model);
}
