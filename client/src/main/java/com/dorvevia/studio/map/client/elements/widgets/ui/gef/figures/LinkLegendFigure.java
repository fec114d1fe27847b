/*
 * Shows a colour-scale legend: a gradient bar from a start colour to an end colour, with fixed
 * "0%" and "100%" labels above its left and right ends. setBounds places the bar below the label
 * strip and moves the labels. paintClientArea fills the bar's bounds with the gradient each time
 * it paints, so setColors takes effect on the next paint.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.gef.figures;

import com.dorvevia.studio.client.gef.figures.NodeFigure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * Link legend figure.
 * 
 */
public class LinkLegendFigure extends NodeFigure {

    private static final int LABEL_HEIGHT = 25;

    private static final int LABEL_WIDTH = 55;

    private final RoundedRectangle gauge;
    private final Label maxLabel;
    private final Label minLabel;
    /**
     * Defaults to red at the 100% end; setColors replaces both colours.
     */
    private Color endColor;
    private Color startColor;

    public LinkLegendFigure() {
        super();

        this.gauge = new RoundedRectangle();
        this.add(this.gauge);

        this.minLabel = new Label("0%");
        this.minLabel.setForegroundColor(ColorConstants.black);
        this.minLabel.setBackgroundColor(ColorConstants.black);
        this.minLabel.setTextAlignment(PositionConstants.LEFT);
        this.minLabel.setLabelAlignment(PositionConstants.LEFT);
        this.minLabel.setSize(LABEL_WIDTH, LABEL_HEIGHT);
        this.add(this.minLabel);

        this.maxLabel = new Label("100%");
        this.maxLabel.setForegroundColor(ColorConstants.black);
        this.maxLabel.setBackgroundColor(ColorConstants.black);
        this.maxLabel.setTextAlignment(PositionConstants.RIGHT);
        this.maxLabel.setLabelAlignment(PositionConstants.RIGHT);
        this.maxLabel.setSize(LABEL_WIDTH, LABEL_HEIGHT);
        this.add(this.maxLabel);

        // Create the colors
        this.startColor = ColorConstants.white;
        this.endColor = ColorConstants.red;
    }

    @Override
    public void setBounds(Rectangle rect) {
        super.setBounds(rect);
        // The bar starts 30 pixels down, a 25-pixel label row plus a 5-pixel gap, and is offset by
        // the figure's own x and y.
        Rectangle gaugeBounds = new Rectangle(rect.x, rect.y + LABEL_HEIGHT + 5, rect.width, rect.height
                - LABEL_HEIGHT - 5);
        this.gauge.setBounds(gaugeBounds);
        this.displayLabel(rect);
    }

    /**
     * Sets the gradient colors.
     * 
     * @param start
     * @param end
     */
    public void setColors(Color start, Color end) {
        this.startColor = start;
        this.endColor = end;
    }

    @Override
    protected void paintClientArea(Graphics graphics) {
        super.paintClientArea(graphics);

        graphics.setForegroundColor(this.startColor);
        graphics.setBackgroundColor(this.endColor);
        // With false the gradient runs left to right, from the foreground (start) colour to the
        // background (end) colour.
        graphics.fillGradient(this.gauge.getBounds(), false);
    }

    private void displayLabel(Rectangle rect) {
        this.minLabel.setLocation(new Point(0, 0));
        // The max label's right edge lines up with the figure's right edge.
        this.maxLabel.setLocation(new Point(rect.width - LABEL_WIDTH, 0));
    }
}
