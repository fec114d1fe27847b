package com.dorvevia.studio.client.preference.ui.fields;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Boolean field editor giving access to its check box.
 */
public class PropertyBooleanFieldEditor extends BooleanFieldEditor {

    public PropertyBooleanFieldEditor(final String name, final String label, final Composite parent) {
        super(name, label, parent);
    }

    /**
     * @param parent the parent of the field
     * @return the check box
     */
    public Button getButton(final Composite parent) {
        return getChangeControl(parent);
    }
}
