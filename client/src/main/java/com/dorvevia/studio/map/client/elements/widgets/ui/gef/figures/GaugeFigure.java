/*
 * Draws a level gauge: a full-length track, a colored bar filled to a fraction of it, min and max
 * labels at the ends, a value label that follows the fill, and a caption. setValue stores that
 * fraction in a shared field. setBounds and setOrientation apply a minimum size for the
 * orientation. All three then call refresh, which places the bars and then the labels in
 * coordinates relative to the figure. Orientation picks vertical or horizontal layout and, when
 * reversed, swaps which end holds the minimum.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.gef.figures;

import com.dorvevia.studio.client.gef.figures.AlphaRoundedRectangle;
import com.dorvevia.studio.client.gef.figures.NodeFigure;
import com.dorvevia.studio.map.client.elements.widgets.model.Orientation;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * Gauge figure.
 * 
 */
public class GaugeFigure extends NodeFigure {

    private static final String FORMAT_1_DIGITS = "%.1f";

    private static final String FORMAT_INTEGER = "%.0f";

    private static final int LABEL_HEIGHT = 25;

    private static final int LABEL_WIDTH = 70;

    /**
     * A vertical gauge needs 100 pixels of height for its track and labels; a horizontal one needs
     * only a single 25-pixel label row.
     */
    private static final int getMinHeight(Orientation orientation) {
        return orientation.isVertical() ? 100 : LABEL_HEIGHT;
    }

    /**
     * Vertical is two side label columns plus 25 pixels of track, 165; horizontal is three labels
     * in a row, 210.
     */
    private static final int getMinWidth(Orientation orientation) {
        return orientation.isVertical() ? LABEL_WIDTH * 2 + 25 : LABEL_WIDTH * 3;
    }

    private final AlphaRoundedRectangle fullGauge;
    private final AlphaRoundedRectangle coloredGauge;
    private final Label labelLabel;
    private final Label minLabel;
    private final Label maxLabel;
    private final Label valueLabel;
    private Orientation orientation = Orientation.BOTTOM_TO_TOP;
    /**
     * A fraction from 0 to 1 computed from the clamped value. It drives both the bar length and
     * the value label's position.
     */
    private double factor;

    public GaugeFigure() {
        super();

        this.coloredGauge = new AlphaRoundedRectangle();
        this.coloredGauge.setCornerDimensions(new Dimension(5, 5));
        this.coloredGauge.setBackgroundColor(ColorConstants.black);
        this.coloredGauge.setForegroundColor(ColorConstants.black);
        this.add(this.coloredGauge);

        // Added after the colored bar, so this track, drawn at alpha 100, paints over the fill.
        this.fullGauge = new AlphaRoundedRectangle();
        this.fullGauge.setCornerDimensions(new Dimension(5, 5));
        this.fullGauge.setForegroundColor(ColorConstants.black);
        this.fullGauge.setAlpha(100);
        this.add(this.fullGauge);

        this.labelLabel = new Label();
        this.labelLabel.setText("");
        this.labelLabel.setForegroundColor(ColorConstants.black);
        this.labelLabel.setTextAlignment(PositionConstants.CENTER);
        this.labelLabel.setLabelAlignment(PositionConstants.CENTER);
        this.add(this.labelLabel);

        this.minLabel = new Label();
        this.minLabel.setText("");
        this.minLabel.setForegroundColor(ColorConstants.black);
        this.minLabel.setTextAlignment(PositionConstants.CENTER);
        this.minLabel.setLabelAlignment(PositionConstants.CENTER);
        this.minLabel.setSize(LABEL_WIDTH, LABEL_HEIGHT);
        this.add(this.minLabel);

        this.valueLabel = new Label();
        this.valueLabel.setText("");
        this.valueLabel.setForegroundColor(ColorConstants.black);
        this.valueLabel.setTextAlignment(PositionConstants.CENTER);
        this.valueLabel.setLabelAlignment(PositionConstants.CENTER);
        this.valueLabel.setSize(LABEL_WIDTH, LABEL_HEIGHT);
        this.add(this.valueLabel);

        this.maxLabel = new Label();
        this.maxLabel.setText("");
        this.maxLabel.setForegroundColor(ColorConstants.black);
        this.maxLabel.setTextAlignment(PositionConstants.CENTER);
        this.maxLabel.setLabelAlignment(PositionConstants.CENTER);
        this.maxLabel.setSize(LABEL_WIDTH, LABEL_HEIGHT);
        this.add(this.maxLabel);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha reaches only the colored bar, and only while the figure itself is not opaque.
        if (!this.isOpaque())
            this.coloredGauge.setAlpha(alpha);
    }

    @Override
    public void setBackgroundColor(Color color) {
        // Fill and outline of the colored bar take the same color; foreground colors go only to
        // the four labels.
        this.coloredGauge.setBackgroundColor(color);
        this.coloredGauge.setForegroundColor(color);
    }

    @Override
    public void setBounds(Rectangle rect) {
        // A 100x20 request on a horizontal gauge grows to 210x25 before the children are laid out
        // for it.
        int minWidth = Math.max(getMinWidth(this.orientation), rect.width);
        int minHeight = Math.max(getMinHeight(this.orientation), rect.height);
        Rectangle minedRect = new Rectangle(rect.x, rect.y, minWidth, minHeight);
        super.setBounds(minedRect);
        refresh(minedRect);
    }

    @Override
    public void setForegroundColor(Color color) {
        this.minLabel.setForegroundColor(color);
        this.maxLabel.setForegroundColor(color);
        this.labelLabel.setForegroundColor(color);
        this.valueLabel.setForegroundColor(color);
    }

    /**
     * Sets the label.
     * 
     * @param label
     */
    public void setLabel(String label) {
        this.labelLabel.setText(label);
    }

    @Override
    public void setOpaque(boolean opaque) {
        this.coloredGauge.setOpaque(opaque);
        if (opaque)
            this.setAlpha(255);
    }

    /**
     * Sets the orientation.
     * 
     * @param orientation
     */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;

        // Resize !
        Rectangle centredBounds = this.getBounds().getCopy();
        // Shifts the origin by half the current size: (10, 10, 200, 40) becomes (110, 30, 200,
        // 40). setBounds then applies the new orientation's minimum and lays everything out again.
        centredBounds.x += centredBounds.width / 2;
        centredBounds.y += centredBounds.height / 2;
        this.setBounds(centredBounds);
    }

    /**
     * Sets the value.
     * 
     * @param min
     * @param max
     * @param value
     */
    public void setValue(double min, double max, double value, String unit) {
        // Get the shown value
        final double shownValue = (value < min) ? min : (value > max) ? max : value;

        // Configure values
        final String formatToUse = ("%".equals(unit) ? FORMAT_INTEGER : FORMAT_1_DIGITS);
        // A "%" unit shows whole numbers and other units one decimal place, using the default
        // locale. The value label always uses one decimal place and the raw value: min 0, max 200,
        // value 250 and unit km give 0.0km, 200.0km and 250.0km.
        this.minLabel.setText(String.format(formatToUse, min) + unit);
        this.maxLabel.setText(String.format(formatToUse, max) + unit);
        this.valueLabel.setText(String.format(FORMAT_1_DIGITS, value) + unit);
        // With those numbers the clamped value is 200, so the factor is 1 and the bar is full.
        this.factor = (shownValue - min) / (max - min);

        // Mark to repaint
        refresh(getBounds());
    }

    private void refresh(Rectangle bounds) {
        refreshGauges(bounds);
        refreshLabels(bounds);
    }

    private void refreshGauges(Rectangle bounds) {
        if (this.orientation.isVertical()) {
            // A vertical track sits between the 70-pixel label columns and above the caption row.
            // For bounds of 165x125 it is 25 wide and 100 high.
            this.fullGauge.setBounds(new Rectangle(LABEL_WIDTH, 0, bounds.width - 2 * LABEL_WIDTH, bounds.height
                    - LABEL_HEIGHT));
            int height = (int) ((bounds.height - LABEL_HEIGHT) * this.factor);
            // The bar grows up from the bottom, or down from the top when reversed: with a factor
            // of 0.4 it is 40 high at y 60, or at y 0.
            int y = !this.orientation.isReversed() ? bounds.height - LABEL_HEIGHT - height : 0;
            this.coloredGauge.setBounds(new Rectangle(LABEL_WIDTH, y, bounds.width - 2 * LABEL_WIDTH, height));
        } else {
            this.fullGauge.setBounds(new Rectangle(0, LABEL_HEIGHT, bounds.width, bounds.height - LABEL_HEIGHT));
            int width = (int) (bounds.width * this.factor);
            // The bar grows from the left, or from the right when reversed: 210 wide with a factor
            // of 0.5 gives 105 pixels at x 0, or at x 105.
            int x = !this.orientation.isReversed() ? 0 : bounds.width - width;
            this.coloredGauge.setBounds(new Rectangle(x, LABEL_HEIGHT, width, bounds.height - LABEL_HEIGHT));
        }
    }

    private void refreshLabels(Rectangle bounds) {
        this.labelLabel.setSize(bounds.width, LABEL_HEIGHT);

        // Vertical gauges stack min and max in the left column, with min one row above the
        // caption. Horizontal gauges put both in the top row, with max at the right edge.
        int minLabelY = this.orientation.isVertical() ? bounds.height - 2 * LABEL_HEIGHT : 0;
        int maxLabelX = this.orientation.isVertical() ? 0 : bounds.width - LABEL_WIDTH;
        if (this.orientation.isReversed()) {
            this.minLabel.setLocation(new Point(maxLabelX, 0));
            this.maxLabel.setLocation(new Point(0, minLabelY));
        } else {
            this.minLabel.setLocation(new Point(0, minLabelY));
            this.maxLabel.setLocation(new Point(maxLabelX, 0));
        }
        // The value label is interpolated between the two end positions, so it tracks the end of
        // the bar. For a vertical height of 150, minLabelY is 100, and a factor of 0.25 gives y 75
        // when not reversed.
        int valueLabelX = (int) (maxLabelX * this.factor);
        int valueLabelY = (int) (minLabelY * this.factor);
        valueLabelX = this.orientation.isReversed() ? maxLabelX - valueLabelX : valueLabelX;
        valueLabelY = this.orientation.isReversed() ? valueLabelY : minLabelY - valueLabelY;
        if (this.orientation.isVertical()) {
            // Clamped so the value label never overlaps min or max: y stays within 25 and
            // minLabelY - 25. Horizontally, x stays within 70 and maxLabelX - 70.
            valueLabelY = Math.max(LABEL_HEIGHT, Math.min(valueLabelY, minLabelY - LABEL_HEIGHT));
            this.labelLabel.setLocation(new Point(0, bounds.height - LABEL_HEIGHT));
        } else {
            valueLabelX = Math.max(LABEL_WIDTH, Math.min(valueLabelX, maxLabelX - LABEL_WIDTH));
            // This puts the caption at half the height, just below the label row.
            this.labelLabel.setLocation(new Point(0, LABEL_HEIGHT + bounds.height / 2 - LABEL_HEIGHT));
        }
        this.valueLabel.setLocation(new Point(valueLabelX, valueLabelY));
    }
}
