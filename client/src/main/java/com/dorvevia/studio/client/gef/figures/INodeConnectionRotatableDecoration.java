/*
 * A polygon decoration tied to one node connection, scaled 1:1, that calls an update hook after
 * every layout of that connection and paints with antialiasing.
 */
package com.dorvevia.studio.client.gef.figures;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.swt.SWT;

public class INodeConnectionRotatableDecoration extends PolygonDecoration {
	protected final INodeConnection connection;

	public INodeConnectionRotatableDecoration(final INodeConnection connection) {
		this.connection = connection;
		// The constructor registers the listener, so a subclass only has to override update to
		// follow the connection; update does nothing here.
		connection.addLayoutListener(new LayoutListener.Stub() {
			@Override
			public void postLayout(IFigure c) {
				update();
			}
		});

		setScale(1, 1);
	}

	@Override
	public void paintFigure(Graphics graphics) {
		graphics.setAntialias(SWT.ON);
		super.paintFigure(graphics);
	}

	protected void update() {
	}

}
