package com.dorvevia.studio.map.client.elements.gef.figures;

import com.dorvevia.studio.client.gef.figures.NodeFigure;

import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

/**
 * Figure of an image element: the image, centred in the figure. The figure owns the image it is
 * given and disposes it when another one replaces it.
 */
public class MediaImageFigure extends NodeFigure {
	private final ImageFigure imageFigure = new ImageFigure();

	public MediaImageFigure() {
		add(imageFigure);
	}

	@Override
	public void setBounds(final Rectangle rect) {
		super.setBounds(rect);
		imageFigure.setBounds(new Rectangle(0, 0, rect.width, rect.height));
	}

	public void setImage(final Image image) {
		final Image old = imageFigure.getImage();
		imageFigure.setImage(image);
		if (old != null && old != image) {
			old.dispose();
		}
	}
}
