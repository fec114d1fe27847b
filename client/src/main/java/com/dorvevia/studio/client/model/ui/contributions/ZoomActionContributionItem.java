/*
 * Builds a read-only combo for the toolbar slot of a zoom action. createControl makes the combo
 * and fills it through update, and each later update rebuilds the items from the active zoomable's
 * levels. Choosing an item sets that level on the zoomable; with no active zoomable the combo is
 * disabled and keeps its old items. The item must be given an AZoomAction, or the cast in the
 * constructor fails.
 */
package com.dorvevia.studio.client.model.ui.contributions;

import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.zoom.AZoomAction;
import com.dorvevia.studio.client.model.ui.actions.zoom.IZoomable;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Toolbar combo listing the zoom levels of the active zoomable, in percent; the pivot of the
 * chosen zoom is left to the zoomable, as the other zoom actions do.
 */
public class ZoomActionContributionItem extends ControlContribution {

	private final AZoomAction action;
	private Combo combo;

	public ZoomActionContributionItem(StudioAction action) {
		super(action.getText());
		this.action = (AZoomAction) action;
	}

	@Override
	protected Control createControl(Composite parent) {
		combo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IZoomable zoomable = action.getActiveZoomable();
				if (zoomable != null && combo.getSelectionIndex() >= 0) {
					// The combo index matches the levels index because update writes the items in
					// the order of getZoomLevels; -1, -1 passes no pivot.
					zoomable.setZoom(-1, -1, zoomable.getZoomLevels()[combo.getSelectionIndex()]);
				}
			}
		});
		update();
		return combo;
	}

	@Override
	public void update() {
		if (combo == null || combo.isDisposed()) {
			return;
		}
		IZoomable zoomable = action.getActiveZoomable();
		combo.setEnabled(zoomable != null);
		if (zoomable == null) {
			return;
		}
		double[] levels = zoomable.getZoomLevels();
		String[] items = new String[levels.length];
		for (int i = 0; i < levels.length; i++) {
			// The level is a factor, shown as a rounded percentage: 1.5 gives "150 %" and 0.333
			// gives "33 %".
			items[i] = Math.round(levels[i] * 100) + " %"; //$NON-NLS-1$
		}
		combo.setItems(items);
		for (int i = 0; i < levels.length; i++) {
			// The test is exact double equality, so a zoom lying between two levels matches none
			// of them here.
			if (levels[i] == zoomable.getZoom()) {
				combo.select(i);
			}
		}
	}
}
