/*
 * Binds a scale's selection to an Integer; with no validator, a change only re-validates the rest
 * of the form.
 */
package com.dorvevia.studio.client.commons.jface.validation.field.impl;

import com.dorvevia.studio.client.commons.jface.validation.field.AField;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;

import org.eclipse.swt.widgets.Scale;

/**
 * A field holding the selection of a {@link Scale}.
 */
public class ScaleField extends AField<Scale, Integer> {

	public ScaleField(final Scale control, final String label, final Integer value, final IForm form) {
		super(control, label, value, form, null);
		// A null value keeps the scale's current selection.
		if (value != null) {
			control.setSelection(value);
		}
	}

	@Override
	public Integer getValue() {
		return control.getSelection();
	}

	@Override
	public void setValue(final Integer value) {
		if (value != null) {
			control.setSelection(value);
		}
		// Scale.setSelection sends no event, so validation is triggered here.
		handleEvent(null);
	}
}
