/*
 * Generic monitoring wizard page configured only by its comment message, title and description,
 * with a fixed preferred size of 300 by 100.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.dialogs;

import org.eclipse.swt.graphics.Point;

public class DefaultMonitoringWizardPage
        extends AMonitoringWizardPage {

    protected DefaultMonitoringWizardPage(
            final String commentMessage,
            final String title,
            final String description) {
        super(DefaultMonitoringWizardPage.class.getSimpleName(), commentMessage, false);
        setDescription(description);
        setTitle(title);
    }

    @Override
    public Point getPageSize() {
        return new Point(300, 100);
    }

}
