/*
 * One row of controls for a single chart line, in a six-column composite: an enable check named
 * after the line, a marker size spinner, a marker style combo and a colour selector. updateValue
 * loads a stored MetricLine into the controls. The getters read the user's choices back in the
 * form the line stores them, with colour as "r:g:b" text.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.wizards;

import com.dorvevia.studio.client.commons.jface.validation.field.impl.CheckField;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.MetricLine;
import com.dorvevia.studio.map.client.status.message.StatusMessages;
import com.dorvevia.studio.map.client.status.model.GraphPropertyDescriptors;

import org.eclipse.birt.chart.model.attribute.MarkerType;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;

public class LineComposite {
	private final Composite		composite;
	private final ColorSelector	colorSelector;
	private final CheckField	enableCheckField;
	private final Combo			markerStyleCombo;
	private final Spinner		markerSizeSpinner;
	private final String		label;

	public LineComposite(final Composite parent, final String label, final RGB color) {
		composite = SWTUtils.createComposite(parent, 6, false);
		this.label = label;
		enableCheckField = new CheckField(SWTUtils.createButtonCheck(composite), this.label, Boolean.TRUE, null, null);
		SWTUtils.createSpanner(composite, 4, 0);

		markerSizeSpinner = SWTUtils.createSpiner(composite, GraphPropertyDescriptors.CHART_MARKER_SIZE.label, 1, 0, 10, 1, 5);
		SWTUtils.createLabel(composite, StatusMessages.chartMarkerStyle);
		markerStyleCombo = new Combo(composite, SWT.DROP_DOWN);
		// Lists every BIRT marker type by name except the icon type. The combo lacks READ_ONLY, so
		// the user can also type free text.
		for ( final MarkerType type : MarkerType.VALUES ) {
			if (MarkerType.ICON_LITERAL.equals(type)) {
				continue;
			}
			markerStyleCombo.add(type.getName());
		}
		colorSelector = new ColorSelector(composite);
		colorSelector.setColorValue(color);
	}

	public void dispose() {
		composite.dispose();
	}

	public String getColor() {
		final RGB rgb = colorSelector.getColorValue();
		// Builds the colour as text, so RGB(255,128,0) becomes "255:128:0", the form updateValue
		// parses.
		return new StringBuilder(String.valueOf(rgb.red)).append(":").append(rgb.green).append(":").append(rgb.blue).toString();
	}

	public boolean getEnabled() {
		return enableCheckField.getValue();
	}

	public String getLabel() {
		return label;
	}

	public int getMarkerSize() {
		return markerSizeSpinner.getSelection();
	}

	public String getMarkerStyle() {
		return markerStyleCombo.getText();
	}

	public void updateValue(final MetricLine metricLine) {
		markerSizeSpinner.setSelection(metricLine.getSize());
		// Because the combo is editable, setText shows a stored style even when it is not one of
		// the listed names.
		markerStyleCombo.setText(metricLine.getStyle());
		enableCheckField.setValue(metricLine.isVisible());
		// The stored colour must hold at least three colon-separated integers, or indexing or
		// parsing throws. For example, "255:128:0" gives RGB(255,128,0).
		final String[] values = metricLine.getColor().split(":");
		final RGB color = new RGB(Integer.valueOf(values[0]), Integer.valueOf(values[1]), Integer.valueOf(values[2]));
		colorSelector.setColorValue(color);
	}
}
