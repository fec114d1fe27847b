/*
 * Lets the user pick start and end colors for metric display and previews the gradient between
 * them. createHeadContents reads the stored colors from the preference store input as defaults and
 * wraps each color field editor's selector in a ColorField. It then builds eleven sample labels,
 * from 0 % to 100 % in steps of 10. update recomputes every sample from the two selectors' current
 * values; it runs once after building, whenever either selector fires a property change, and after
 * each repository selection change. Both selectors and the sample map are filled in
 * createHeadContents, so update relies on it having run.
 */
package com.dorvevia.studio.map.client.gates.preferences;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.ColorField;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.preference.ui.fields.PropertyColorFieldEditor;
import com.dorvevia.studio.client.preference.ui.pages.ARepositoryScopedPreferencePage;
import com.dorvevia.studio.map.client.gates.model.GateRepositoryDecorator;
import com.dorvevia.studio.map.client.status.message.StatusMessages;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * {@link GateRepositoryDecorator} implementation of {@link ARepositoryScopedPreferencePage} to configure gate metrics'
 * graphic preferences.
 */
public class GateMetricPreferencePage extends ARepositoryScopedPreferencePage {
	/**
	 * Maps each step from 0 to 10 to its sample swatch; the initial capacity matches the eleven
	 * steps created in createHeadContents.
	 */
	private final Map<Integer, Label> ratioToLabel = new HashMap<>(11);
	private ColorSelector startColorSelector;
	private ColorSelector endColorSelector;

	/**
	 * Standard constructor
	 *
	 * @param repository
	 *          the {@link GateRepositoryDecorator} which holds preferences
	 */
	@Inject
	public GateMetricPreferencePage(GateRepositoryDecorator repository) {
		super(StatusMessages.metricGraphicalPreferencePage, repository);
	}

	@Override
	public void selectionChanged(Object source, IRepository repository) {
		// Lets the superclass handle the new selection first, then repaints the samples from the
		// selectors.
		super.selectionChanged(source, repository);
		update();
	}

	@Override
	protected void createHeadContents(Composite parent) {
		super.createHeadContents(parent);
		SWTUtils.createSpanner(parent, 1, 2);
		// One listener shared by both color selectors, so changing either repaints every sample.
		IPropertyChangeListener listener = new IPropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				update();
			}
		};
		Composite composite = SWTUtils.createComposite(parent, 2, false);
		composite.setLayout(SWTUtils.createGridLayout(2, false, 10, 10));

		// color start selection
		StudioColor studioStartColor =
				getPreferenceStore().getInput().getProperty(StatusPropertyDescriptors.METRICS_COLOR_START);
		// The stored start color, converted to SWT, becomes the default handed to ColorField
		// below.
		Color defaultStartColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioStartColor);
		PropertyColorFieldEditor startColorField = new PropertyColorFieldEditor(StatusPropertyDescriptors.METRICS_COLOR_START.id,
				StatusPropertyDescriptors.METRICS_COLOR_START.label, composite, form);
		// Kept in a field because update reads the live value from this selector.
		startColorSelector = startColorField.getColorSelector();
		new ColorField(startColorSelector, null, defaultStartColor, form);
		addField(startColorField, composite, null);
		startColorSelector.addListener(listener);

		// color end selection
		StudioColor studioEndColor =
				getPreferenceStore().getInput().getProperty(StatusPropertyDescriptors.METRICS_COLOR_END);
		Color defaultEndColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioEndColor);
		PropertyColorFieldEditor endColorField = new PropertyColorFieldEditor(StatusPropertyDescriptors.METRICS_COLOR_END.id,
				StatusPropertyDescriptors.METRICS_COLOR_END.label, composite, form);
		endColorSelector = endColorField.getColorSelector();
		new ColorField(endColorSelector, null, defaultEndColor, form);
		addField(endColorField, composite, null);
		endColorSelector.addListener(listener);

		// gradient sample
		SWTUtils.createSpanner(composite, 2, 2);
		// The inclusive bound gives eleven rows, each a percentage caption followed by an empty
		// swatch label in the two-column composite; e.g. i = 3 gives caption "30 %" and map key 3.
		for (int i = 0; i <= 10; i++) {
			SWTUtils.createLabel(composite, i * 10 + " %");
			ratioToLabel.put(i, SWTUtils.createLabel(composite, "", 16777216, 16777216, 50, -1));
		}
		// Paints the samples once both selectors exist.
		update();
	}

	private void update() {
		for (Map.Entry<Integer, Label> entry : ratioToLabel.entrySet()) {
			// Key 3 gives ratio 0.3, the fraction passed to interpolate between the start and end
			// colors.
			double ratio = entry.getKey() / 10.0;
			// Both selectors are read again for each entry, so every swatch reflects their current
			// values.
			RGB startRGB = startColorSelector.getColorValue();
			StudioColor startStudioColor = new StudioColor(startRGB.red, startRGB.green, startRGB.blue);
			RGB endRGB = endColorSelector.getColorValue();
			StudioColor endStudioColor = new StudioColor(endRGB.red, endRGB.green, endRGB.blue);
			StudioColor interpolatedStudioColor = startStudioColor.interpolate(endStudioColor, ratio);
			Color interpolatedSWTColor = StudioRegistries.colorRegistry().getSWTColorFrom(interpolatedStudioColor);
			entry.getValue().setBackground(interpolatedSWTColor);
		}
	}
}
