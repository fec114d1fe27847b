/*
 * Abstract base for widget edit parts that adds nothing to ElementGraphicalEditPart and only
 * passes the relation model up.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.gef.parts;

import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.gef.editparts.ElementGraphicalEditPart;

public abstract class AWidgetGraphicalEditPart extends ElementGraphicalEditPart
{
	protected AWidgetGraphicalEditPart(INodeRelation model)
	{
		super(model);
	}


}
