/*
 * Binds a text control to an Integer, showing null as empty text and converting the typed text
 * back with StringUtils.parseInt.
 */
package com.dorvevia.studio.client.commons.jface.validation.field.impl;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators.IControlValidator;
import com.dorvevia.studio.client.commons.jface.validation.field.AField;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;
import com.dorvevia.studio.client.utils.StringUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

/**
 * A field holding an integer typed in a {@link Text}; a text that is not an integer gives 0.
 */
public class IntegerTextField extends AField<Text, Integer> {

	public IntegerTextField(final Text control, final String label, final Integer value, final IForm form,
			final IControlValidator<Text> validator) {
		super(control, label, value, form, validator);
		// The initial text is set before the Modify listener is added, so creating the field
		// triggers no validation.
		setValue(value);
		control.addListener(SWT.Modify, this);
	}

	@Override
	public Integer getValue() {
		return StringUtils.parseInt(control.getText());
	}

	@Override
	public void setValue(final Integer value) {
		// No explicit validation is needed here, because setText fires Modify, which validates
		// through the listener.
		control.setText(value == null ? "" : value.toString());
	}
}
