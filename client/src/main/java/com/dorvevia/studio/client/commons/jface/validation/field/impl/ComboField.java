package com.dorvevia.studio.client.commons.jface.validation.field.impl;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators.IControlValidator;
import com.dorvevia.studio.client.commons.jface.validation.field.AField;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;

/**
 * A field holding the text of a {@link Combo}; its initial value is the text shown when it is
 * created.
 */
public class ComboField extends AField<Combo, String> {

	public ComboField(final Combo control, final String label, final IForm form,
			final IControlValidator<Combo> validator) {
		super(control, label, control.getText(), form, validator);
		control.addListener(SWT.Modify, this);
	}

	@Override
	public String getValue() {
		return control.getText();
	}

	/**
	 * Selects the item of the given text, or shows the text when no item has it.
	 */
	@Override
	public void setValue(final String value) {
		final int index = value == null ? -1 : control.indexOf(value);
		if (index >= 0) {
			control.select(index);
		} else {
			control.setText(value == null ? "" : value);
		}
		handleEvent(null);
	}
}
