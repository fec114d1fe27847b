/*
 * Pairs an SWT Scale with a right-aligned label in a two-column grid without margins. The scale's
 * Selection listener keeps the label showing the current value.
 */
package com.dorvevia.studio.client.commons.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;

/**
 * A horizontal scale from 0 to a maximum, with its current value shown beside it.
 */
public class CustomScale extends Composite {

	private final Scale scale;

	private final Label valueLabel;

	public CustomScale(final Composite parent, final int value, final int max) {
		super(parent, SWT.NONE);
		setLayout(SWTUtils.createGridLayout(2, false, 0, 5));
		scale = new Scale(this, SWT.HORIZONTAL);
		scale.setLayoutData(SWTUtils.createGridDataHorizontalFill());
		scale.setMaximum(max);
		scale.setSelection(value);
		valueLabel = new Label(this, SWT.RIGHT);
		// Wide enough for the largest value.
		valueLabel.setText(String.valueOf(max));
		final GridData data = new GridData(SWT.END, SWT.CENTER, false, false);
		// The width is measured while the label still holds max, so it fits the widest number; for
		// example, with max 100 the label keeps the width of "100" for every value from 0 to 100.
		data.widthHint = valueLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		valueLabel.setLayoutData(data);
		scale.addListener(SWT.Selection, e -> showValue());
		showValue();
	}

	public int getSelection() {
		return scale.getSelection();
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		// Forwarded to both children so each shows the disabled state itself.
		scale.setEnabled(enabled);
		valueLabel.setEnabled(enabled);
	}

	private void showValue() {
		valueLabel.setText(String.valueOf(scale.getSelection()));
	}
}
