/*
 * Binds a text control to a String and is the base of the password and file fields, which reuse
 * its Modify-driven validation.
 */
package com.dorvevia.studio.client.commons.jface.validation.field.impl;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators.IControlValidator;
import com.dorvevia.studio.client.commons.jface.validation.field.AField;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

/**
 * A field holding the text of a {@link Text}; null is shown as an empty text.
 */
public class TextField extends AField<Text, String> {

	public TextField(final Text control, final String label, final String value, final IForm form,
			final IControlValidator<Text> validator) {
		super(control, label, value, form, validator);
		// Setting the text before adding the Modify listener keeps the field's creation free of
		// validation.
		setValue(value);
		control.addListener(SWT.Modify, this);
	}

	@Override
	public String getValue() {
		return control.getText();
	}

	@Override
	public void setValue(final String value) {
		control.setText(value == null ? "" : value);
	}

	@Override
	public boolean hasChanged() {
		// Null counts as empty, so a null initial value with an empty text is unchanged, where
		// Objects.equals("", null) would report a change.
		return !getValue().equals(value == null ? "" : value);
	}
}
