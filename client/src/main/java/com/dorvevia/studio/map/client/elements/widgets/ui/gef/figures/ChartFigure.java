/*
 * Draws a BIRT chart model into an SWT image held by a draw2d image figure, with an optional
 * caption along the bottom edge. The constructor gets the SWT device renderer. regenerateChart
 * sets a flag and calls repaintChart. repaintChart builds the chart state only while that flag is
 * set, renders the state into a new image through a GC, makes white pixels transparent and swaps
 * the result into the image figure. setBounds must first give the image figure a non-empty size,
 * or repaintChart draws nothing.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.gef.figures;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.gef.figures.NodeFigure;
import com.dorvevia.studio.client.utils.StringUtils;

import org.eclipse.birt.chart.device.ICallBackNotifier;
import org.eclipse.birt.chart.device.IDeviceRenderer;
import org.eclipse.birt.chart.exception.ChartException;
import org.eclipse.birt.chart.factory.GeneratedChartState;
import org.eclipse.birt.chart.factory.Generator;
import org.eclipse.birt.chart.model.Chart;
import org.eclipse.birt.chart.model.attribute.Bounds;
import org.eclipse.birt.chart.model.attribute.CallBackValue;
import org.eclipse.birt.chart.model.attribute.impl.BoundsImpl;
import org.eclipse.birt.chart.util.PluginSettings;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Chart figure.
 * 
 */
public class ChartFigure extends NodeFigure implements ICallBackNotifier {

    /**
     * The ratio for the image size reduction !
     */
    private static final float CHART_REDUCTION_RATIO = 0.10f;

    private final ImageFigure imageFigure;
    private final org.eclipse.draw2d.Label label;
    private Chart chart;
    private GeneratedChartState chartState;
    private IDeviceRenderer renderer;
    /**
     * Set by regenerateChart and cleared after repaintChart builds the chart state, so later
     * repaints reuse that build and only render it again.
     */
    private boolean needsGeneration;

    /**
     * The image figure is added before the label, so the caption paints over the chart.
     */
    public ChartFigure(Chart chart) {
        // Create the alpha
        this.setAlpha(50);

        // Create the main image figure
        this.chart = chart;
        this.imageFigure = new ImageFigure();
        add(this.imageFigure);

        // Create the label figure
        this.label = new org.eclipse.draw2d.Label();
        add(this.label);

        // Create the renderer
        try {
            // The figure is handed to the SWT device as its component, which the renderer can call
            // back through the ICallBackNotifier methods. A ChartException is only printed and
            // leaves the renderer null, and repaintChart then returns at once.
            this.renderer = PluginSettings.instance().getDevice("dv.SWT");
            if (this.renderer != null)
                this.renderer.setProperty("device.component", this);

        } catch (ChartException e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards the call back to the chart if it supports call backs.
     */
    @Override
    public void callback(Object event, Object source, CallBackValue value) {
        if (this.chart instanceof ICallBackNotifier)
            ((ICallBackNotifier) this.chart).callback(event, source, value);
    }

    /**
     * Obtains the chart being tracked.
     * 
     * @return
     */
    public Chart getChart() {
        return this.chart;
    }

    @Override
    public Chart getDesignTimeModel() {
        return null;
    }

    @Override
    public Chart getRunTimeModel() {
        return this.chartState.getChartModel();
    }

    @Override
    public Object peerInstance() {
        return this;
    }

    /**
     * Regenerates the chart.
     */
    public void regenerateChart() {
        this.needsGeneration = true;
        this.repaintChart();
    }

    /**
     * Repaint the chart.
     */
    public void repaintChart() {
        // Skips charts without styles and renderers that were never obtained; the size check below
        // skips figures not yet laid out.
        if ((this.getChart() == null) || (this.getChart().getStyles() == null) || (renderer == null))
            return;

        // Get the image figure rectangle
        final Rectangle rect = this.imageFigure.getBounds();
        final org.eclipse.swt.graphics.Rectangle swtRect = new org.eclipse.swt.graphics.Rectangle(rect.x, rect.y,
                rect.width, rect.height);
        // Verify the size
        if ((swtRect.width <= 0) || (swtRect.height <= 0))
            return;

        // Create the image and its GC
        final Image sourceImage = new Image(Display.getCurrent(), swtRect);
        // May be replaced by the transparent copy; the finally block compares both images with the
        // one shown to decide which to dispose.
        Image chartImage = sourceImage;
        GC gc = new GC(sourceImage);
        renderer.setProperty(IDeviceRenderer.GRAPHICS_CONTEXT, gc);

        // Calculate the reduced chart bounds
        int widthReduction = (int) (rect.width * CHART_REDUCTION_RATIO);
        int heightReduction = (int) (rect.height * CHART_REDUCTION_RATIO);
        final Bounds bounds = BoundsImpl.create(widthReduction / 2, heightReduction / 2, rect.width - widthReduction,
                rect.height - heightReduction);
        // BIRT takes bounds in points, so pixels are scaled by 72 over the display DPI; at 96 DPI,
        // 180x90 becomes 135x67.5.
        bounds.scale(72d / renderer.getDisplayServer().getDpiResolution());

        // Get the generator
        Generator generator = Generator.instance();
        try {
            // If necessary to generate, build the model
            if (this.needsGeneration) {
                // The layout is fixed for these bounds, so a resize keeps the old layout until
                // regenerateChart is called again.
                this.chartState = generator.build(renderer.getDisplayServer(), this.chart, bounds, null, null, null);
                this.needsGeneration = false;
            }

            // Render the block
            generator.render(renderer, this.chartState);

            // Make the white background transparent
            chartImage = SWTUtils.transparentImage(chartImage, new RGB(255, 255, 255), true);

            // Dispose the former image
            Image formerImage = this.imageFigure.getImage();
            if ((formerImage != null) && !formerImage.isDisposed())
                formerImage.dispose();

            // Set the image
            this.imageFigure.setImage(chartImage);
        } catch (ChartException ce) {
            ce.printStackTrace();
        } finally {
            // Runs even when rendering fails; whichever of the two images is not the one now shown
            // is disposed.
            gc.dispose();
            Image shownImage = this.imageFigure.getImage();
            if ((sourceImage != shownImage) && !sourceImage.isDisposed())
                sourceImage.dispose();
            if ((chartImage != shownImage) && (chartImage != sourceImage) && !chartImage.isDisposed())
                chartImage.dispose();
        }

    }

    @Override
    public void setBounds(Rectangle rect) {
        super.setBounds(rect);
        // Reads this.bounds after super.setBounds, so the image figure spans the whole figure from
        // the origin; nothing is redrawn here.
        final int w = this.bounds.width;
        final int h = this.bounds.height;
        final Rectangle currentBounds = new Rectangle(0, 0, w, h);
        this.imageFigure.setBounds(currentBounds);
    }

    public void setChart(Chart chart) {
        this.chart = chart;
    }

    @Override
    public void setForegroundColor(Color fg) {
        this.label.setForegroundColor(fg);
    }

    /**
     * Sets the label.
     * 
     * @param label
     */
    public void setLabel(String label) {
        // A null, empty or blank label collapses the caption to zero size, and its text stays as
        // it was.
        if (StringUtils.isNullEmptyOrBlank(label)) {
            this.label.setSize(0, 0);
        } else {
            this.label.setText(label);
            // A 20-pixel strip across the bottom of the current bounds, so call this after the
            // figure has its bounds.
            this.label.setSize(this.bounds.width, 20);
            this.label.setLocation(new Point(0, this.bounds.height - 20));
        }
    }
}
