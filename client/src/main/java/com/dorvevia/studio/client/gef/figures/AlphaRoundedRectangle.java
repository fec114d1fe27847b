package com.dorvevia.studio.client.gef.figures;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.RoundedRectangle;

/**
 * Rounded rectangle painted with an alpha (0 transparent to 255 opaque); the shapes of the Draw2d
 * in use have no alpha of their own.
 */
public class AlphaRoundedRectangle extends RoundedRectangle {
	private int alpha = 255;

	public void setAlpha(int alpha) {
		this.alpha = alpha;
		repaint();
	}

	@Override
	public void paintFigure(Graphics graphics) {
		graphics.setAlpha(alpha);
		super.paintFigure(graphics);
	}
}
