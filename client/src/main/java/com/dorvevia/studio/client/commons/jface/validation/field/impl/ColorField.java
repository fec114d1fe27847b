/*
 * Binds a ColorSelector's color to a field with no validator, so changing the color only re-runs
 * validation of the rest of the form.
 */
package com.dorvevia.studio.client.commons.jface.validation.field.impl;

import com.dorvevia.studio.client.commons.jface.validation.field.AField;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;

/**
 * A field holding the color of a {@link ColorSelector}; choosing a color validates the form.
 */
public class ColorField extends AField<Button, Color> {

	private final ColorSelector selector;

	public ColorField(final ColorSelector selector, final String label, final Color value, final IForm form) {
		super(selector.getButton(), label, value, form, null);
		this.selector = selector;
		if (value != null) {
			selector.setColorValue(value.getRGB());
		}
		// A color picked in the selector's dialog is reported through this listener, so validation
		// also runs after the color changes.
		selector.addListener(event -> handleEvent(null));
	}

	@Override
	public Color getValue() {
		return new Color(selector.getColorValue());
	}

	@Override
	public void setValue(final Color value) {
		// A null value leaves the current color in place.
		if (value != null) {
			selector.setColorValue(value.getRGB());
		}
		handleEvent(null);
	}
}
