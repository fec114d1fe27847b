/*
 * Shows a link legend whose start and end colours come from two metric colour properties on the
 * model node. Each refresh runs the parent refresh, then updates the figure with both colours.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.gef.parts;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.widgets.ui.gef.figures.LinkLegendFigure;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.Color;

public class LinkLegendGraphicalEditPart extends AWidgetGraphicalEditPart
{
	protected LinkLegendGraphicalEditPart(INodeRelation model)
	{
		super(model);
	}

	@Override
	public LinkLegendFigure getFigure()
	{
		return (LinkLegendFigure) super.getFigure();
	}

	@Override
	protected IFigure createFigure()
	{
		return new LinkLegendFigure();
	}

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		StudioColor studioColorStart = getModel().getTarget().getProperty(StatusPropertyDescriptors.METRICS_COLOR_START);
		StudioColor studioColorEnd = getModel().getTarget().getProperty(StatusPropertyDescriptors.METRICS_COLOR_END);

		// Colours are resolved from the registry on the calling thread, and only the figure update
		// is passed to the display thread through syncExec.
		final Color colorStart = StudioRegistries.colorRegistry().getSWTColorFrom(studioColorStart);
		final Color colorEnd = StudioRegistries.colorRegistry().getSWTColorFrom(studioColorEnd);

		SWTUtils.getDisplay().syncExec(new Runnable(){
			@Override
			public void run() {
				getFigure().setColors(colorStart, colorEnd);
			}
		});
	}
}
