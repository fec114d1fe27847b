package com.dorvevia.studio.map.client.elements.geo.tiles;

import com.dorvevia.studio.client.model.Pos;

import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

/**
 * The tile image
 */
public class TileFigure extends ImageFigure {

    /**
     * Creates a 512x512 tile figure at the given position
     *
     * @param image the tile image
     * @param position the tile location
     */
    public TileFigure(Image image, Pos position) {
        setImage(image);
        setLocation(new Point(position.x.intValue(), position.y.intValue()));
        setSize(512, 512);
    }
}
