package com.dorvevia.studio.client.preference.ui.fields;

import com.dorvevia.studio.client.commons.jface.validation.form.IForm;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Color field editor whose color selector is validated by a form: it is valid while the form is.
 */
public class PropertyColorFieldEditor extends ColorFieldEditor {

    private final IForm form;

    public PropertyColorFieldEditor(final String name, final String label, final Composite parent, final IForm form) {
        super(name, label, parent);
        this.form = form;
    }

    @Override
    public boolean isValid() {
        return form.isValid();
    }
}
