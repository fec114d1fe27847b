/*
 * Fallback edit part whose figure is a node figure holding a broken-image picture loaded from a
 * plugin resource, with both sized to the image's bounds. All other behaviour comes from
 * ANodeRelationGraphicalEditPart.
 */
package com.dorvevia.studio.client.gef.editparts;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.gef.figures.NodeFigure;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.swt.graphics.Image;

public class DefaultGraphicalEditPart extends ANodeRelationGraphicalEditPart {

	public DefaultGraphicalEditPart(final INodeRelation model) {
		super(model);
	}

	@Override
	protected IFigure createFigure() {
		// Fallback figure showing a broken image
		final Image image = SWTUtils.getImageFromUrl("platform:/plugin/com.dorvevia.studio.client.commons/img/broken.png");
		final ImageFigure imageFigure = new ImageFigure(image);
		imageFigure.setSize(image.getBounds().width, image.getBounds().height);
		final NodeFigure figure = new NodeFigure();
		figure.add(imageFigure);
		// This size only holds until refreshVisuals applies the relation's CURRENT_DIMENSION.
		figure.setSize(image.getBounds().width, image.getBounds().height);
		return figure;
	}
}
