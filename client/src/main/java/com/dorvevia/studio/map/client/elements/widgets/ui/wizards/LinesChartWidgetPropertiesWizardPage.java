/*
 * Builds the properties page for a lines chart by appending chart-specific controls to the
 * composite from the base page. Each control starts from the target's current property value.
 * Listeners keep stacking and threshold display mutually exclusive, and disable the label field
 * while the resource-name option is checked. performFinish runs only after customCreateControl has
 * created the controls: it lets the base page finish first, then writes all eight chart values
 * back to the target in a single addPropertyValues call.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.wizards;

import com.dorvevia.studio.client.commons.jface.validation.field.impl.CheckField;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.ui.dialogs.DefaultPropertiesWizardPage;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.widgets.messages.WidgetMessages;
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
import org.eclipse.swt.widgets.Spinner;

/**
 * The chart widget wizard page.
 */
public class LinesChartWidgetPropertiesWizardPage extends DefaultPropertiesWizardPage {

	/* Widgets */
	private Spinner nbPointsSpinner;
	private Spinner periodSpinner;
	private Button legendButton;
	/**
	 * Stack and threshold fields are linked by selection listeners in customCreateControl:
	 * checking either one unchecks the other.
	 */
	private CheckField stackField;
	private CheckField showGridField;
	private CheckField fillLinesField;
	private CheckField showThresholdField;
	private CheckField useResourceNameField;

	/**
	 * Constructor
	 */
	public LinesChartWidgetPropertiesWizardPage() {
		// The page name is the simple class name; the visible title comes from the widget
		// messages.
		super(LinesChartWidgetPropertiesWizardPage.class.getSimpleName());
		setTitle(WidgetMessages.chartWizardPageTitle);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorvevia
	 * .studio.client.model.ui.dialogs.DefaultPropertiesWizardPage#customCreateControl
	 * (org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public Composite customCreateControl(Composite parent) {
		// New controls are appended to the composite returned by the base page, so they appear
		// after the base page's own fields.
		Composite composite = super.customCreateControl(parent);

		Boolean useResourceName = getInput().getTarget().getProperty(ElementPropertyDescriptors.USE_RESOURCE_NAME);

		// The check field is seeded from the target's current value and registered with the page
		// form like the other check fields.
		useResourceNameField = new CheckField(SWTUtils.createButtonCheck(composite), 
				ElementPropertyDescriptors.USE_RESOURCE_NAME.label, useResourceName, getForm(), null);

		// While the resource name is used, the label field is disabled; unchecking re-enables it.
		useResourceNameField.getControl().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				labelField.getControl().setEnabled(!useResourceNameField.getValue());
			}
		});

		// The label field exists only when hasLabel is true. Its initial enabled state mirrors the
		// listener above, and the check control is repositioned next to the label's controls.
		if(hasLabel()){
			// initialize the label control
			(labelField.getControl()).setEnabled(!useResourceName);
			// move control
			DefaultPropertiesWizardPage.moveControlAndLabel(useResourceNameField.getControl(), labelField.getLabel(), false);
		}

		Boolean stack = getInput().getTarget().getProperty(GraphPropertyDescriptors.CHART_STACK);
		// create stack field
		stackField = new CheckField(SWTUtils.createButtonCheck(composite), 
				GraphPropertyDescriptors.CHART_STACK.label, stack, getForm(), null);

		// Only checking stack clears the threshold field; unchecking stack leaves the threshold
		// untouched.
		stackField.getControl().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(stackField.getValue()){
					showThresholdField.setValue(false);
				}
			}
		});

		Boolean fillLines = getInput().getTarget().getProperty(GraphPropertyDescriptors.CHART_FILL_LINES);
		// create fill line field
		fillLinesField = new CheckField(SWTUtils.createButtonCheck(composite), 
				GraphPropertyDescriptors.CHART_FILL_LINES.label, fillLines, getForm(), null);

		Boolean showGrid = getInput().getTarget().getProperty(GraphPropertyDescriptors.CHART_SHOW_GRID);
		// create show grid field
		showGridField = new CheckField(SWTUtils.createButtonCheck(composite), 
				GraphPropertyDescriptors.CHART_SHOW_GRID.label, showGrid, getForm(), null);

		// The legend uses a plain check Button with its own label rather than a CheckField, so
		// performFinish reads it through getSelection instead of getValue.
		SWTUtils.createLabel(composite, GraphPropertyDescriptors.CHART_DISPLAY_LEGEND.label);
		// create legend button
		legendButton = SWTUtils.createButtonCheck(composite, "");
		legendButton.setSelection(getInput().getTarget().getProperty(GraphPropertyDescriptors.CHART_DISPLAY_LEGEND));
		legendButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

		Boolean displayThreshold = getInput().getTarget().getProperty(GraphPropertyDescriptors.CHART_DISPLAY_THRESHOLD);
		showThresholdField = new CheckField(SWTUtils.createButtonCheck(composite), 
				GraphPropertyDescriptors.CHART_DISPLAY_THRESHOLD.label, displayThreshold, getForm(), null);

		// Mirror of the stack listener: checking threshold clears stack, so both can never be
		// checked together through these listeners.
		showThresholdField.getControl().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(showThresholdField.getValue()){
					stackField.setValue(false);
				}
			}
		});

		// create period spinner
		periodSpinner = SWTUtils.createSpiner(composite, GraphPropertyDescriptors.LINE_CHART_PERIOD.label, 
				getInput().getTarget().getProperty(GraphPropertyDescriptors.LINE_CHART_PERIOD), 
				1, 8760, 1, 24);
		// Width hint of 80 for the spinner; the height is left to the default.
		periodSpinner.setLayoutData(SWTUtils.createGridData(1, SWT.CENTER, 80, SWT.DEFAULT));

		// create nb point spinner
		nbPointsSpinner = SWTUtils.createSpiner(composite, GraphPropertyDescriptors.LINE_CHART_NB_POINTS.label, 
				getInput().getTarget().getProperty(GraphPropertyDescriptors.LINE_CHART_NB_POINTS), 
				GraphPropertyDescriptors.CHART_MIN_NB_POINTS, GraphPropertyDescriptors.CHART_MAX_NB_POINTS, 1, 50);
		// The bounds for the number of points come from the GraphPropertyDescriptors constants,
		// not from literals.
		nbPointsSpinner.setLayoutData(SWTUtils.createGridData(1, SWT.CENTER, 80, SWT.DEFAULT));
		return composite;
	}

	/**
	 * Returns the page size.
	 * 
	 * @return {@link Point}
	 */
	@Override
	public Point getPageSize() {
		Point size = super.getPageSize();
		// Adds 230 pixels to the base height to make room for the extra check fields and spinners.
		size.y += 230;
		return size;
	}

	/**
	 * Color, font and image controls are not offered for this chart.
	 */
	@Override
	protected boolean hasColor() {
		return false;
	}

	@Override
	protected boolean hasFont() {
		return false;
	}

	@Override
	protected boolean hasImage() {
		return false;
	}

	@Override
	protected boolean performFinish() {
		// If the base page refuses to finish, no chart values are written.
		if (!super.performFinish()) {
			return false;
		}

		// Capacity 8 matches the eight values added below.
		List<PropertyValue> values = new ArrayList<>(8);

		// create and add all property values
		values.add(new PropertyValue(GraphPropertyDescriptors.CHART_STACK, stackField.getValue()));
		values.add(new PropertyValue(GraphPropertyDescriptors.CHART_SHOW_GRID, showGridField.getValue()));
		values.add(new PropertyValue(GraphPropertyDescriptors.CHART_FILL_LINES, fillLinesField.getValue()));
		values.add(new PropertyValue(GraphPropertyDescriptors.CHART_DISPLAY_LEGEND, legendButton.getSelection()));
		values.add(new PropertyValue(GraphPropertyDescriptors.CHART_DISPLAY_THRESHOLD, showThresholdField.getValue()));
		// Spinner text is parsed back to an int. This relies on the spinner showing a plain
		// integer, which holds while it has no decimal digits.
		values.add(new PropertyValue(GraphPropertyDescriptors.LINE_CHART_PERIOD, Integer.parseInt(periodSpinner.getText())));
		values.add(new PropertyValue(GraphPropertyDescriptors.LINE_CHART_NB_POINTS, Integer.parseInt(nbPointsSpinner.getText())));
		values.add(new PropertyValue(ElementPropertyDescriptors.USE_RESOURCE_NAME, useResourceNameField.getValue()));

		// All values go to the target in one call rather than one call per property.
		getInput().getTarget().addPropertyValues(values);

		return true;
	}
}
