/*
 * Shows a widget's realtime output text as a shape label, coloured by the widget's own status. It
 * listens for relation changes on its model node only while active and redraws when a METRIC
 * relation is added. Each refresh runs the parent refresh, then on the display thread sets the
 * label and, depending on two flags, the background and font colours.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.gef.parts;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.gef.editparts.ShapeGraphicalEditPart;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.Collection;

import org.eclipse.swt.graphics.Color;

public class OutputWidgetGraphicalEditPart extends ShapeGraphicalEditPart
{
	protected OutputWidgetGraphicalEditPart(INodeRelation model)
	{
		super(model);
	}

	@Override
	public void activate()
	{
		// The activated check prevents registering the relations listener twice, and the listener
		// is added before the parent activation runs.
		if (!activated)
		{
			getModel().getTarget().registerRelationsListener(this);
		}
		super.activate();
	}

	@Override
	public void deactivate()
	{
		// Unregisters only when currently active, matching the registration in activate.
		if (activated)
		{
			getModel().getTarget().unregisterRelationsListener(this);
		}
		super.deactivate();
	}

	public void relationsAdded(INode target,
			Collection<INodeRelation> relations)
	{
		for (INodeRelation relation : relations)
		{
			// This tests the relation's type rather than the target node's type and refreshes once
			// for the first METRIC relation.
			if (relation.getType().equals(StatusTypes.METRIC))
			{
				refreshVisuals();
				break;
			}
		}
	}

	@Override
	protected void refreshVisuals()
	{
		super.refreshVisuals();
		SWTUtils.getDisplay().syncExec(new Runnable() {
			@Override
			public void run()
			{
				INode widget = getModel().getTarget();
				String createOutputString = widget.getProperty(StatusPropertyDescriptors.OUTPUT_WIDGET_REALTIME_VALUE);
				getFigure().setLabel(createOutputString);

				// Both colours come from the widget's own status node, and each is applied only
				// when its flag is set.
				INode status = widget.getProperty(StatusPropertyDescriptors.STATUS_OWN);
				if (widget.getProperty(ElementPropertyDescriptors.USE_BACKROUND_STATUS_COLOR))
				{
					StudioColor studioColor = status.getProperty(PropertyDescriptors.COLOR);
					Color swtColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioColor);
					getFigure().setBackgroundColor(swtColor);
				}
				if (widget.getProperty(ElementPropertyDescriptors.USE_FONT_STATUS_COLOR))
				{
					StudioColor studioColor = status.getProperty(PropertyDescriptors.FONT_COLOR);
					Color swtColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioColor);
					getFigure().setForegroundColor(swtColor);
				}
			}
		});

	}


}
