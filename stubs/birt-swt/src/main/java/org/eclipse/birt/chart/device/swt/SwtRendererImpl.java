/*
 * Stand-in, written for this project, of BIRT's SWT device renderer ("dv.SWT"), which no Maven repository
 * serves. It renders the chart with the PNG image renderer of the BIRT runtime ("dv.PNG") and, when the
 * rendering ends, paints that image on the SWT GC given as the graphics context. Only what the callers use.
 */
package org.eclipse.birt.chart.device.swt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.eclipse.birt.chart.device.image.PngRendererImpl;
import org.eclipse.birt.chart.exception.ChartException;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public class SwtRendererImpl extends PngRendererImpl {

	private GC gc;

	private ByteArrayOutputStream png;

	@Override
	public void setProperty(final String key, final Object value) {
		// The graphics context is the SWT GC to paint on; the PNG renderer draws into its own image.
		if (GRAPHICS_CONTEXT.equals(key)) {
			this.gc = (GC) value;
		} else {
			super.setProperty(key, value);
		}
	}

	@Override
	public void before() throws ChartException {
		this.png = new ByteArrayOutputStream();
		super.setProperty(FILE_IDENTIFIER, this.png);
		super.before();
	}

	@Override
	public void after() throws ChartException {
		super.after();
		if (this.gc == null || this.gc.isDisposed()) {
			return;
		}
		final Image image = new Image(this.gc.getDevice(), new ImageData(new ByteArrayInputStream(this.png.toByteArray())));
		try {
			this.gc.drawImage(image, 0, 0);
		} finally {
			image.dispose();
		}
	}
}
