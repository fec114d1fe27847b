package com.dorvevia.studio.client.preference.ui.fields;

import com.dorvevia.studio.client.commons.jface.validation.form.IForm;

import org.eclipse.jface.preference.FontFieldEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Font field editor of a page validated by a form: it is valid while the form is.
 */
public class PropertyFontFieldEditor extends FontFieldEditor {

    private final IForm form;

    public PropertyFontFieldEditor(final String name, final String label, final Composite parent, final IForm form) {
        super(name, label, parent);
        this.form = form;
    }

    @Override
    public boolean isValid() {
        return form.isValid();
    }
}
