package com.dorvevia.studio.client.gef;

import static org.assertj.core.api.Assertions.assertThat;

import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.jupiter.api.Test;

/** Zoom In, Zoom Out, the default zoom and the zoom box of a map pass no mouse point, (-1,-1). */
class CustomZoomManagerTest {

	@Test
	void aZoomWithoutPointKeepsTheViewWhereItIs() {
		final Viewport viewport = new Viewport(true);
		final ScalableLayeredPane pane = new ScalableLayeredPane();
		pane.setPreferredSize(4000, 4000);
		viewport.setContents(pane);
		viewport.setBounds(new Rectangle(0, 0, 800, 400));
		viewport.validate();
		viewport.setViewLocation(1000, 1000);

		new CustomZoomManager(pane, viewport).setZoom(-1, -1, 1.0);

		assertThat(viewport.getViewLocation()).isEqualTo(new Point(1000, 1000));
	}
}
