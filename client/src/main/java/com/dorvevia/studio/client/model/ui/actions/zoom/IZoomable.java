/*
 * Contract for a view whose zoom factor can be read, bounded by a minimum and maximum, and changed
 * around a pivot point.
 */
package com.dorvevia.studio.client.model.ui.actions.zoom;

public interface IZoomable {
	double getZoom();
	
	double getDefaultZoom();
	
	double[] getZoomLevels();
	
	void setZoom(int pivotX, int pivotY, double newZoom);
	
	void zoomIn(int pivotX, int pivotY);
	
	void zoomOut(int pivotX, int pivotY);
	
	double getMinZoom();
	
	double getMaxZoom();
}
