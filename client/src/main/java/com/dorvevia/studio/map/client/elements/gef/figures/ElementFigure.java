package com.dorvevia.studio.map.client.elements.gef.figures;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.gef.figures.NodeFigure;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertySerializer;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.map.client.elements.gef.cells.ColorCell;
import com.dorvevia.studio.map.client.elements.gef.cells.FlagCell;

import java.util.Objects;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Figure of a map element: a rounded box in the element colour, the element image scaled into it,
 * the label placed by its alignments, and corner cells for the own status colour and the
 * acknowledgement and downtime flags. A label aligned at the top or bottom takes a strip of its
 * own; the image fills the rest.
 */
public class ElementFigure extends NodeFigure {
	private static final int ARC = 10;

	/**
	 * Places a box of the given size in an area by horizontal (LEFT, CENTER, RIGHT) and vertical
	 * (TOP, MIDDLE, BOTTOM) alignment; the box is cut to the area.
	 */
	static Rectangle align(final Dimension size, final Rectangle area, final int horizontal, final int vertical) {
		final int width = Math.min(size.width, area.width);
		final int height = Math.min(size.height, area.height);
		final int x = horizontal == PositionConstants.LEFT ? area.x
				: horizontal == PositionConstants.RIGHT ? area.right() - width : area.x + (area.width - width) / 2;
		final int y = vertical == PositionConstants.TOP ? area.y
				: vertical == PositionConstants.BOTTOM ? area.bottom() - height : area.y + (area.height - height) / 2;
		return new Rectangle(x, y, width, height);
	}

	private final ImageFigure image = new ImageFigure();
	private final Label label = new Label();
	private final ColorCell ownStatus = new ColorCell(PositionConstants.NORTH_WEST);
	private final FlagCell acknowledgement = new FlagCell(PositionConstants.NORTH_EAST);
	private final FlagCell downtime = new FlagCell(PositionConstants.SOUTH_EAST);
	private String imagePath;
	private String loadedPath;
	private Dimension loadedSize;
	private int alpha = 255;
	private int horizontalAlignment = PositionConstants.CENTER;
	private int verticalAlignment = PositionConstants.MIDDLE;

	public ElementFigure() {
		add(image);
		add(label);
		add(ownStatus);
		add(acknowledgement);
		add(downtime);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		layoutChildren();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		// the image is loaded again when the figure is shown again
		setImage(null);
		loadedPath = null;
		loadedSize = null;
	}

	/**
	 * @param value the acknowledgement flag property id followed by its value, e.g. "flagAcknowtrue"
	 */
	public void setAcknowledgement(final String value) {
		acknowledgement.setValue(value);
	}

	@Override
	public void setAlpha(final int alpha) {
		this.alpha = alpha;
		repaint();
	}

	@Override
	public void setBounds(final Rectangle rect) {
		super.setBounds(rect);
		layoutChildren();
	}

	/**
	 * @param value the downtime flag property id followed by its value, e.g. "flagDowntimetrue"
	 */
	public void setDowntime(final String value) {
		downtime.setValue(value);
	}

	@Override
	public void setFont(final Font font) {
		super.setFont(font);
		label.setFont(font);
		layoutChildren();
	}

	@Override
	public void setHorizontalAlignment(final int halignment) {
		horizontalAlignment = halignment;
		label.setTextAlignment(halignment);
		layoutChildren();
	}

	/**
	 * @param path the URL of the image, <code>null</code> for none
	 */
	public void setImagePath(final String path) {
		imagePath = path;
		layoutChildren();
	}

	@Override
	public void setLabel(final String text) {
		label.setText(text == null ? "" : text);
		layoutChildren();
	}

	/**
	 * Shows the colour of the element's own status in a corner cell.
	 */
	public void setOwnStatus(final INode status) {
		final StudioColor color = status == null ? null : status.getProperty(PropertyDescriptors.COLOR);
		ownStatus.setValue(PropertySerializer.getPropertySerializer(StudioColor.class).toString(color));
	}

	@Override
	public void setVerticalAlignment(final int valignment) {
		verticalAlignment = valignment;
		layoutChildren();
	}

	@Override
	protected void paintFigure(final Graphics graphics) {
		graphics.setAlpha(isOpaque() ? 255 : alpha);
		graphics.setBackgroundColor(getBackgroundColor());
		graphics.fillRoundRectangle(getBounds(), ARC, ARC);
	}

	private void layoutChildren() {
		final Rectangle area = new Rectangle(0, 0, getSize().width, getSize().height).shrink(MARGE, MARGE);
		final Rectangle labelBounds = align(label.getPreferredSize(), area, horizontalAlignment, verticalAlignment);
		label.setBounds(labelBounds);
		final Rectangle imageArea = area.getCopy();
		if (verticalAlignment == PositionConstants.TOP) {
			imageArea.y += labelBounds.height;
			imageArea.height -= labelBounds.height;
		} else if (verticalAlignment == PositionConstants.BOTTOM) {
			imageArea.height -= labelBounds.height;
		}
		image.setBounds(imageArea);
		if (!Objects.equals(imagePath, loadedPath) || !imageArea.getSize().equals(loadedSize)) {
			loadedPath = imagePath;
			loadedSize = imageArea.getSize();
			setImage(imageArea.width > 0 && imageArea.height > 0
					? SWTUtils.getImageFromUrl(imagePath, imageArea.width, imageArea.height, true)
					: null);
		}
		ownStatus.refresh();
		acknowledgement.refresh();
		downtime.refresh();
	}

	private void setImage(final Image newImage) {
		final Image old = image.getImage();
		image.setImage(newImage);
		if (old != null) {
			old.dispose();
		}
	}
}
