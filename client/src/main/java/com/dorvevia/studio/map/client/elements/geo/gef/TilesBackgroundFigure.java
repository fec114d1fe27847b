/*
 * A bare draw2d figure that satisfies INodeFigure with every hover, label, alpha, selection and
 * alignment method left empty, so it draws only what Figure itself draws and ignores these
 * node-state calls.
 */
package com.dorvevia.studio.map.client.elements.geo.gef;

import com.dorvevia.studio.client.gef.figures.INodeFigure;

import org.eclipse.draw2d.Figure;

/**
 * Custom element figure used to show a tiles-related background
 */
public class TilesBackgroundFigure extends Figure  implements INodeFigure{


	@Override
	public void hover(boolean hover) {
		
	}

	@Override
	public void setLabel(String label) {
		
	}

	@Override
	public void setAlpha(int alpha) {
		
	}

	@Override
	public void select(int state) {
		
	}

	@Override
	public void setHorizontalAlignment(int align) {
		
	}

	@Override
	public void setVerticalAlignment(int align) {
		
	}

}
