/*
 * Binds a check box to a Boolean value and treats a null initial value as unchecked, both when
 * showing it and when deciding whether it changed.
 */
package com.dorvevia.studio.client.commons.jface.validation.field.impl;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators.IControlValidator;
import com.dorvevia.studio.client.commons.jface.validation.field.AField;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;

import org.eclipse.swt.widgets.Button;

/**
 * A field holding the state of a check box; null is shown as unchecked.
 */
public class CheckField extends AField<Button, Boolean> {

	public CheckField(final Button control, final String label, final Boolean value, final IForm form,
			final IControlValidator<Button> validator) {
		super(control, label, value, form, validator);
		control.setSelection(Boolean.TRUE.equals(value));
	}

	@Override
	public Boolean getValue() {
		return control.getSelection();
	}

	@Override
	public void setValue(final Boolean value) {
		control.setSelection(Boolean.TRUE.equals(value));
		// setSelection sends no Selection event, so the form is validated explicitly here.
		handleEvent(null);
	}

	@Override
	public boolean hasChanged() {
		// Comparing with TRUE.equals(value) makes null and false alike, so a null initial value
		// with the box unchecked counts as unchanged.
		return getValue() != Boolean.TRUE.equals(value);
	}
}
