/*
 * Form field holding a geographic position typed as "lat,lng" in a text created in the given
 * parent. A text that is not two numbers gives null.
 */
package com.dorvevia.studio.client.model;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators.IControlValidator;
import com.dorvevia.studio.client.commons.jface.validation.field.AField;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;
import com.dorvevia.studio.client.commons.swt.SWTUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class LatLngTextField extends AField<Text, LatLng> {

    public LatLngTextField(final Composite parent, final String label, final LatLng value,
            final IControlValidator<Text> validator, final IForm form) {
        super(SWTUtils.createText(parent), label, value, form, validator);
        setValue(value);
        control.addListener(SWT.Modify, this);
    }

    @Override
    public LatLng getValue() {
        return LatLng.create(control.getText());
    }

    @Override
    public void setValue(final LatLng value) {
        control.setText(value == null ? "" : value.toString());
    }
}
