/*
 * A freeform layer that meets the node-figure contract so it can stand where node figures are
 * expected. Every hover, selection, alpha, alignment and label call does nothing.
 */
package com.dorvevia.studio.client.gef.figures;

import org.eclipse.draw2d.FreeformLayer;

public class NodeFreeformLayer extends FreeformLayer implements INodeFigure {

	@Override
	public void hover(boolean active) {
	}

	@Override
	public void select(int index) {

	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setHorizontalAlignment(int halignment) {
	}

	@Override
	public void setLabel(String s) {
	}

	@Override
	public void setVerticalAlignment(int valignment) {
	}

}
