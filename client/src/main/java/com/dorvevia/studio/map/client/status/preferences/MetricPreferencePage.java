/*
 * A preference page for the start and end colours of metrics, with a live preview of the blend
 * between them. createHeadContents builds a colour editor for each end and registers the page as a
 * listener on both colour selectors. It then builds eleven preview rows, labelled 0 % to 100 % in
 * steps of ten. Any colour pick reaches propertyChange, which calls update, and update recolours
 * every preview label from the two selectors' current values.
 */
package com.dorvevia.studio.map.client.status.preferences;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.ColorField;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.preference.ui.fields.PropertyColorFieldEditor;
import com.dorvevia.studio.client.preference.ui.pages.AObjectScopedPreferencePage;
import com.dorvevia.studio.map.client.status.message.StatusMessages;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class MetricPreferencePage extends AObjectScopedPreferencePage {

	/**
	 * The keys are 0 to 10, each the preview step whose ratio is key / 10; the initial capacity
	 * matches those eleven entries.
	 */
	private final Map<Integer, Label> ratioToLabel = new HashMap<Integer, Label>(11);

	/**
	 * Both selectors are assigned only in createHeadContents, and update reads them, so update
	 * must not run before that method has set both.
	 */
	private ColorSelector startColorSelector;
	private ColorSelector endColorSelector;

	@Inject
	public MetricPreferencePage(final ACLUser user) {
		super(StatusMessages.metricGraphicalPreferencePage, user);
	}

	/**
	 * Calls the base handling first, then refreshes the preview so it follows the colour just
	 * chosen.
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		super.propertyChange(event);

		update();
	}

	@Override
	protected void createHeadContents(final Composite composite) {
		// The two columns hold, in each row, a caption and its control, or a percentage and its
		// preview swatch.
		composite.setLayout(SWTUtils.createGridLayout(2, false, 10, 10));

		// Start Color
		StudioColor studioStartColor = getPreferenceStore().getInput().getProperty(
		        StatusPropertyDescriptors.METRICS_COLOR_START);
		// The colour currently stored on the page's input object becomes the default given to the
		// ColorField wrapper below.
		Color defaultStartColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioStartColor);

		final PropertyColorFieldEditor startColorField = new PropertyColorFieldEditor(
		        StatusPropertyDescriptors.METRICS_COLOR_START.id,
				StatusPropertyDescriptors.METRICS_COLOR_START.label, composite, form);
		this.startColorSelector = startColorField.getColorSelector();

		new ColorField(startColorSelector, null, defaultStartColor, form);

		addField(startColorField, composite, null);
		// Registering the page on the selector routes every colour pick to propertyChange and so
		// to update.
		this.startColorSelector.addListener(this);

		// End Color
		StudioColor studioEndColor = getPreferenceStore().getInput().getProperty(
		        StatusPropertyDescriptors.METRICS_COLOR_END);
		Color defaultEndColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioEndColor);

		final PropertyColorFieldEditor endColorField = new PropertyColorFieldEditor(
		        StatusPropertyDescriptors.METRICS_COLOR_END.id,
		        StatusPropertyDescriptors.METRICS_COLOR_END.label, composite, form);
		this.endColorSelector = endColorField.getColorSelector();

		new ColorField(endColorSelector, null, defaultEndColor, form);

		addField(endColorField, composite, null);
		this.endColorSelector.addListener(this);

		// A spanner (vertical with a size of 4)
		SWTUtils.createSpanner(composite, 2, 4);

		// Preview
		for (int i = 0; i <= 10; i++) {
			// Step i is captioned i * 10 percent, for example step 3 gives "30 %", next to an
			// empty label 50 wide that update fills with colour.
			SWTUtils.createLabel(composite, i * 10 + " %");
			this.ratioToLabel.put(i, SWTUtils.createLabel(composite, "", SWT.CENTER, SWT.CENTER, 50, -1));
		}

		// The first update paints the preview once both selectors and all eleven labels exist.
		update();
	}

	private void update() {
		for (final Map.Entry<Integer, Label> entry : this.ratioToLabel.entrySet()) {
			// Example: key 3 gives ratio 0.3, and interpolate is called on the start colour toward
			// the end colour with 0.3.
			double ratio = entry.getKey().intValue() / 10.0;
			RGB value = startColorSelector.getColorValue();
			StudioColor startStudioColor = new StudioColor(value.red, value.green, value.blue);
			value = endColorSelector.getColorValue();
			StudioColor endStudioColor = new StudioColor(value.red, value.green, value.blue);
			StudioColor iStudioColor = startStudioColor.interpolate(endStudioColor, ratio);
			// The blend is converted through the shared colour registry and set as the label's
			// background.
			Color iSWTColor = StudioRegistries.colorRegistry().getSWTColorFrom(iStudioColor);
			entry.getValue().setBackground(iSWTColor);
		}
	}
}
