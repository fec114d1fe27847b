/*
 * Preference field editor showing a label and a spinner in one grid row. The constructor's
 * createControl reaches doFillIntoGrid, which creates the spinner; doLoad and doLoadDefault set
 * its selection from the store, and doStore writes it back.
 */
package com.dorvevia.studio.client.preference.ui.fields;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;

/**
 * Integer field editor with a spinner, by default from 0 to {@link Integer#MAX_VALUE}.
 */
public class SpinnerFieldEditor extends FieldEditor {

    private final int width;

    private Spinner spinner;

    /**
     * @param name the preference name
     * @param label the label
     * @param width the maximum number of characters of the value
     * @param parent the parent
     */
    public SpinnerFieldEditor(final String name, final String label, final int width, final Composite parent) {
        // Assigned before createControl, because doFillIntoGrid, reached through it, uses width as
        // the spinner's text limit.
        this.width = width;
        init(name, label);
        createControl(parent);
    }

    @Override
    public int getNumberOfControls() {
        // One column for the label and one for the spinner, which spans every column left after
        // the label.
        return 2;
    }

    public void setValidRange(final int min, final int max) {
        // Keeps the current selection while changing the bounds; SWT clamps it into the new range,
        // e.g. 50 becomes 20 after setValidRange(0, 20).
        spinner.setValues(spinner.getSelection(), min, max, 0, 1, 10);
    }

    @Override
    protected void adjustForNumColumns(final int numColumns) {
        ((GridData) spinner.getLayoutData()).horizontalSpan = numColumns - 1;
    }

    @Override
    protected void doFillIntoGrid(final Composite parent, final int numColumns) {
        getLabelControl(parent);
        // The spinner is created only once, so a later refill of the grid reuses it and keeps its
        // selection.
        if (spinner == null) {
            spinner = new Spinner(parent, SWT.BORDER);
            spinner.setValues(0, 0, Integer.MAX_VALUE, 0, 1, 10);
            spinner.setTextLimit(width);
        }
        final GridData gridData = new GridData();
        gridData.horizontalSpan = numColumns - 1;
        spinner.setLayoutData(gridData);
    }

    @Override
    protected void doLoad() {
        spinner.setSelection(getPreferenceStore().getInt(getPreferenceName()));
    }

    @Override
    protected void doLoadDefault() {
        spinner.setSelection(getPreferenceStore().getDefaultInt(getPreferenceName()));
    }

    @Override
    protected void doStore() {
        getPreferenceStore().setValue(getPreferenceName(), spinner.getSelection());
    }
}
