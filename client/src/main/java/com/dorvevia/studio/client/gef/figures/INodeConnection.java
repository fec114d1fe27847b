/*
 * Combines the node-figure contract with a draw2d connection that has a line width.
 */
package com.dorvevia.studio.client.gef.figures;

import org.eclipse.draw2d.Connection;

public interface INodeConnection extends INodeFigure, Connection {

	int getLineWidth();

	void setLineWidth(int line);

}
