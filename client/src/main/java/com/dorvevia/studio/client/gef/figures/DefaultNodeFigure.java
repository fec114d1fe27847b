/*
 * Builds a node figure that shows one image loaded from the commons plugin, with the node sized to
 * that image.
 */
package com.dorvevia.studio.client.gef.figures;

import com.dorvevia.studio.client.commons.swt.SWTUtils;

import org.eclipse.draw2d.ImageFigure;
import org.eclipse.swt.graphics.Image;

public class DefaultNodeFigure extends NodeFigure
{

	public DefaultNodeFigure ()
	{
		Image i = SWTUtils.getImageFromUrl ("platform:/plugin/com.dorvevia.studio.client.commons/img/broken.png");
		ImageFigure imageFigure = new ImageFigure (i);
		imageFigure.setSize (i.getBounds ().width, i.getBounds ().height);
		this.add (imageFigure);
		// The node's width and height come from the loaded image's bounds, so replacing the image
		// file changes the node size.
		this.setSize (i.getBounds ().width, i.getBounds ().height);
	}
}
