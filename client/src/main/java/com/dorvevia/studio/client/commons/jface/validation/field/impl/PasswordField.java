package com.dorvevia.studio.client.commons.jface.validation.field.impl;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators.IControlValidator;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;
import com.dorvevia.studio.client.utils.BlowFishUtils;

import org.eclipse.swt.widgets.Text;

/**
 * A field holding a password. Its value is the Blowfish-encrypted password (the form in which
 * passwords are stored and sent); the control shows the plain one. An empty password stays empty.
 */
public class PasswordField extends TextField {

	public PasswordField(final Text control, final String label, final String value, final IForm form,
			final IControlValidator<Text> validator) {
		super(control, label, value, form, validator);
	}

	@Override
	public String getValue() {
		final String text = control.getText();
		return text.isEmpty() ? text : BlowFishUtils.encrypt(text);
	}

	@Override
	public void setValue(final String value) {
		control.setText(value == null ? "" : BlowFishUtils.decrypt(value));
	}
}
