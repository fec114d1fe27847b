/*
 * Draws a process widget as a MediaImageFigure showing the target node's image. On each visual
 * refresh, it reads the image URL from the relation's target and the current dimension from the
 * relation. It then loads the image as a square sized to the smaller side and sets it on the
 * figure on the SWT display thread.
 */
package com.dorvevia.studio.map.client.elements.widgets.process;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.gef.figures.MediaImageFigure;
import com.dorvevia.studio.map.client.elements.widgets.ui.gef.parts.AWidgetGraphicalEditPart;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.Image;

/**
 * The process widget edit part
 * 
 *
 */
public class ProcessWidgetGraphicalEditPart extends AWidgetGraphicalEditPart {

	/**
	 * Constructor
	 */
	public ProcessWidgetGraphicalEditPart(final INodeRelation model) {
		super(model);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.gef.GraphicalEditPart#getFigure()
	 */
	@Override
	public MediaImageFigure getFigure() {
		// The cast holds because createFigure always returns a MediaImageFigure.
		return (MediaImageFigure) super.getFigure();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createFigure()
	 */
	@Override
	protected IFigure createFigure() {
		return new MediaImageFigure();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#refreshVisuals()
	 */
	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();

		// Update figure image size
		final String imageUrl = getModel().getTarget().getProperty(PropertyDescriptors.IMAGE);
		// The image comes from the target node, but the size comes from the relation itself.
		final Pos dimension = getModel().getProperty(PropertyDescriptors.CURRENT_DIMENSION);
		// Example: a 100 by 60 widget gives a side of 60, so a 60 by 60 image fits inside it;
		// intValue drops any fraction, so 59.9 becomes 59.
		final int side = Math.min(dimension.x.intValue(), dimension.y.intValue());

		// The image is loaded before syncExec, so only the setImage call runs on the display
		// thread.
		final Image image = SWTUtils.getImageFromUrl(imageUrl, side, side);
		// syncExec blocks until the display thread has set the image, so the refresh returns only
		// after the figure is updated.
		SWTUtils.getDisplay()
			.syncExec(() -> getFigure().setImage(image));
	}
}
