/*
 * Corner cell that shows an image chosen through a value-to-path map.
 */
package com.dorvevia.studio.map.client.elements.gef.cells.abs;

import com.dorvevia.studio.client.commons.swt.SWTUtils;

import java.util.Map;

import org.eclipse.draw2d.ImageFigure;
import org.eclipse.swt.graphics.Image;

public abstract class ImageCell extends Cell {
	private final Map<String, String> map;

	public ImageCell(int position, Map<String, String> map) {
		super(position, new ImageFigure());
		this.map = map;
	}

	/**
	 * Looks the value up in the map and loads the image at the cell's current size, 16x16 unless
	 * resized. The cell is shown only when an image is returned.
	 */
	public final void setValue(String value) {
		String imagePath = map.get(value);
		Image image = SWTUtils.getImageFromUrl(imagePath, getSize().width, getSize().height);
		setVisible(image != null);
		getChild().setImage(image);
	}

	protected ImageFigure getChild() {
		return (ImageFigure) super.getChild();
	}
}
