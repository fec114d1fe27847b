package com.dorvevia.studio.client.preference.ui.pages;

import com.dorvevia.studio.client.commons.swt.SWTUtils;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Preference page whose contents are built by {@link #createHeadContents(Composite)}; it may hold
 * a filter text calling {@link #doFilter()} on each change.
 */
public abstract class APreferencePage extends PreferencePage {

    /** The filter text, created by {@link #createFilter(Composite, int, String)}. */
    protected Text filter;

    protected APreferencePage(final String title) {
        super(title);
    }

    @Override
    protected Control createContents(final Composite parent) {
        final Composite composite = SWTUtils.createComposite(parent, 1, false);
        createHeadContents(composite);
        return composite;
    }

    /**
     * Creates a labelled filter text.
     * 
     * @param parent the parent, with a grid layout
     * @param span the number of columns of the parent taken by the label and the text
     * @param label the label
     */
    protected void createFilter(final Composite parent, final int span, final String label) {
        final Composite composite = SWTUtils.createComposite(parent, 2, false);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, span, 1));
        SWTUtils.createLabel(composite, label);
        this.filter = SWTUtils.createText(composite);
        this.filter.addModifyListener(e -> doFilter());
    }

    /**
     * Fills the page; a page without own contents, e.g. one grouping other pages, keeps it empty.
     * 
     * @param parent the page composite
     */
    protected void createHeadContents(final Composite parent) {
        // no contents by default
    }

    /**
     * Applies the filter text; called on each change of it.
     */
    protected void doFilter() {
        // nothing to filter by default
    }
}
