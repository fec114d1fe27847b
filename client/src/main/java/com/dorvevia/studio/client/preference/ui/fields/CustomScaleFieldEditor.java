/*
 * Scale field editor that passes its preference name, label, parent, range and step sizes
 * unchanged to ScaleFieldEditor and adds no behaviour.
 */
package com.dorvevia.studio.client.preference.ui.fields;

import org.eclipse.jface.preference.ScaleFieldEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Integer field editor with a scale.
 */
public class CustomScaleFieldEditor extends ScaleFieldEditor {

    public CustomScaleFieldEditor(final String name, final String label, final Composite parent, final int min,
            final int max, final int increment, final int pageIncrement) {
        super(name, label, parent, min, max, increment, pageIncrement);
    }
}
