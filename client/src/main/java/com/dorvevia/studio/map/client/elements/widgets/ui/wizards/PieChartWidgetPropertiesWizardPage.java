/*
 * Extends the generic widget properties page with pie-chart settings and writes them back to the
 * target node on finish. customCreateControl builds the parent form first. It then adds a
 * resource-name check box that switches the typed label field on and off. A display-label check
 * box and two scales are added only when the target already holds a value for the matching
 * property. performFinish lets the parent commit first, then collects the values of the controls
 * that exist into one list and adds them to the target in a single call.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.wizards;

import com.dorvevia.studio.client.commons.jface.validation.field.impl.CheckField;
import com.dorvevia.studio.client.commons.swt.CustomScale;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.ui.dialogs.DefaultPropertiesWizardPage;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.GraphPropertyDescriptors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class PieChartWidgetPropertiesWizardPage extends DefaultPropertiesWizardPage {

	/**
	 * Default constructor.
	 */
	protected PieChartWidgetPropertiesWizardPage() {
		super(PieChartWidgetPropertiesWizardPage.class.getSimpleName());
	}

	/**
	 * These three controls stay null when their property is absent on the target, which is why
	 * performFinish tests each one before reading it.
	 */
	private CustomScale explosionScale;
	private CustomScale innerRadiusScale;
	private Button labelButton;
	private CheckField useResourceNameField;

	@Override
	public Composite customCreateControl(Composite parent) {
		final Composite composite = super.customCreateControl(parent);

		Boolean useResourceName = getInput().getTarget().getProperty(ElementPropertyDescriptors.USE_RESOURCE_NAME );
		// Use resource name to display location instead of typed label
		useResourceNameField = new CheckField(SWTUtils.createButtonCheck(composite), ElementPropertyDescriptors.USE_RESOURCE_NAME.label, useResourceName, getForm(), null);
		// Reads the check field's current value on every click, so the typed label field is
		// disabled exactly while the resource name is used.
		useResourceNameField.getControl().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				labelField.getControl().setEnabled(!useResourceNameField.getValue());
			}
		});
		// Manage label
		if (hasLabel()) {
			// This runs only when the page has a label, since labelField is read here; the
			// starting enabled state mirrors the stored flag.
			labelField.getControl().setEnabled(!useResourceName);
			moveControlAndLabel(useResourceNameField.getControl(), labelField.getLabel(), false);
		}

		// Display location
		if (getInput().getTarget().getProperty(GraphPropertyDescriptors.PIE_CHART_DISPLAY_LABEL) != null) {
			SWTUtils.createLabel(composite, GraphPropertyDescriptors.PIE_CHART_DISPLAY_LABEL.label);
			// The button text is empty because the caption comes from the label created on the
			// line before.
			labelButton = SWTUtils.createButtonCheck(composite, "");
			labelButton.setSelection(getInput().getTarget().getProperty(GraphPropertyDescriptors.PIE_CHART_DISPLAY_LABEL));
			labelButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
			moveControlAndLabel(labelButton, displayLabelField.getControl(), true);
		}
		// Explosion
		if (getInput().getTarget().getProperty(GraphPropertyDescriptors.PIE_CHART_EXPLOSION) != null) {
			SWTUtils.createLabel(composite, GraphPropertyDescriptors.PIE_CHART_EXPLOSION.label);
			explosionScale = SWTUtils.createScale(composite, null, getInput().getTarget().getProperty(GraphPropertyDescriptors.PIE_CHART_EXPLOSION), 10);
		}
		// Inner radius
		if (getInput().getTarget().getProperty(GraphPropertyDescriptors.PIE_CHART_INNER_RADIUS) != null) {
			SWTUtils.createLabel(composite, GraphPropertyDescriptors.PIE_CHART_INNER_RADIUS.label);
			innerRadiusScale = SWTUtils.createScale(composite, null, getInput().getTarget().getProperty(GraphPropertyDescriptors.PIE_CHART_INNER_RADIUS), 90);
		}
		return composite;
	}

	@Override
	public Point getPageSize() {
		Point size = super.getPageSize();
		// Grows the parent's height by 130 to fit the rows added above; the width is left as the
		// parent returned it.
		size.y += 130;
		return size;
	}

	/**
	 * These two hooks answer false, so the parent page is told this widget has neither a colour
	 * nor an image setting.
	 */
	protected boolean hasColor() {
		return false;
	}

	protected boolean hasImage() {
		return false;
	}


	@Override
	@SuppressWarnings("unchecked")
	protected boolean performFinish() {
		// If the parent's commit fails, this returns false and writes none of the pie-chart
		// values.
		if (!super.performFinish()) {
			return false;
		}
		// The capacity of 5 matches the most entries added below: display label, explosion,
		// display-label flag, inner radius and resource-name flag.
		List<PropertyValue> values = new ArrayList<>(5);
		values.add(new PropertyValue(PropertyDescriptors.DISPLAY_LABEL, displayLabelField.getValue()));
		if (explosionScale != null) {
			values.add(new PropertyValue(GraphPropertyDescriptors.PIE_CHART_EXPLOSION, explosionScale.getSelection()));
		}
		if (labelButton != null) {
			values.add(new PropertyValue(GraphPropertyDescriptors.PIE_CHART_DISPLAY_LABEL, labelButton.getSelection()));
		}
		if (innerRadiusScale != null) {
			values.add(new PropertyValue(GraphPropertyDescriptors.PIE_CHART_INNER_RADIUS, innerRadiusScale.getSelection()));
		}
		// The resource-name flag is always saved, because its check field is created
		// unconditionally.
		values.add(new PropertyValue(ElementPropertyDescriptors.USE_RESOURCE_NAME, useResourceNameField.getValue()));
		// All values are gathered first and written in one call.
		getInput().getTarget().addPropertyValues(values);
		return true;
	}
}
