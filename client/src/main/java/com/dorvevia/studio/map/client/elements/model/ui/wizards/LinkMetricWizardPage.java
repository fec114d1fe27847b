/*
 * A metric page for link elements that adds an optional second metric on top of the one the parent
 * page edits. A check box writes LINK_IS_DOUBLE to the link at once and enables the second
 * MetricField. updateSelection re-syncs both controls from the link and reloads the second field's
 * METRIC_TARGET from the selected resource. The page only limits completion and saving when the
 * link's LINK_TYPE is METRIC; for other link types, finishing writes nothing and returns true.
 */
package com.dorvevia.studio.map.client.elements.model.ui.wizards;

import static com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors.LINK_IS_DOUBLE;
import static com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors.LINK_TYPE;
import static com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors.METRIC2_MAX;
import static com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors.METRIC2_MIN;
import static com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors.METRIC2_UNIT;
import static com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors.METRIC_TARGET;
import static com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors.ACTUAL_METRIC_MAX;
import static com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors.ACTUAL_METRIC_MIN;
import static com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors.MIN_MAX_CHANGED;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.model.LinkType;
import com.dorvevia.studio.map.client.status.model.Metric;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class LinkMetricWizardPage extends MetricWizardPage {

    @Override
    public Composite customCreateControl(Composite parent) {
        Composite composite = super.customCreateControl(parent);

        SWTUtils.createLabel(composite, LINK_IS_DOUBLE.label);

        checkBox = SWTUtils.createButtonCheck(composite);
        // The check box spans three grid columns after its label.
        checkBox.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false, 3, 1));
        checkBox.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                boolean isEnabled = checkBox.getSelection();

                metricField2.setEnabled(isEnabled);

                // The flag is written to the link on each click, not deferred to performFinish.
                getInput().getTarget().addPropertyValue(LINK_IS_DOUBLE, isEnabled);
            }
        });

        metricField2 = new MetricField(composite, resourceRepository, getForm());
        // The second field starts disabled until updateSelection applies the stored
        // LINK_IS_DOUBLE.
        metricField2.setEnabled(false);

        // Runs again now that checkBox and metricField2 exist, so the null-guarded branch can load
        // them.
        updateSelection();
        return composite;
    }

    @Override
    public Point getPageSize() {
        // A fixed size that ignores the parent's page size.
        return new Point(300, 475);
    }

    @Override
    public boolean isPageComplete() {
        // The page is incomplete only when the parent reports incompletion and the link type is
        // METRIC.
        if (!super.isPageComplete() && super.getInput().getTarget().getProperty(LINK_TYPE) == LinkType.METRIC) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean performFinish() {
        INode metricLink = getInput().getTarget();
        if (metricLink.getProperty(LINK_TYPE) != LinkType.METRIC) {
            return true;
        }
        // LINK_IS_DOUBLE must be non-null because it is unboxed here.
        Boolean isDouble = getInput().getTarget().getProperty(LINK_IS_DOUBLE);
        // The second target is read only for double links; single links use null.
        String metricTarget = !isDouble ? null : get(metricField2, METRIC_TARGET);
        // The parent finish runs first; a double link with no second target then returns false,
        // even though the parent has already finished.
        if (super.performFinish() && (!isDouble || metricTarget != null)) {
            List<PropertyValue> properties = new ArrayList<>();
            properties.add(new PropertyValue(LINK_IS_DOUBLE, isDouble));
            if (isDouble) {
                properties.add(new PropertyValue(METRIC_TARGET, metricTarget));
                // Custom min, max and unit are stored only when they changed; otherwise nulls
                // clear any earlier values.
                if (metricField2.isMinMaxChanged()) {
                    properties.add(new PropertyValue(METRIC2_MIN, metricField2.getMin()));
                    properties.add(new PropertyValue(METRIC2_MAX, metricField2.getMax()));
                    properties.add(new PropertyValue(METRIC2_UNIT, metricField2.getUnit()));
                } else {
                    properties.add(new PropertyValue(METRIC2_MIN, null));
                    properties.add(new PropertyValue(METRIC2_MAX, null));
                    properties.add(new PropertyValue(METRIC2_UNIT, null));
                }
                // Clears the min/max-changed flag and the actual min and max on the second metric
                // itself.
                Metric metric = metricField2.getValue();
                metric.addPropertyValue(MIN_MAX_CHANGED, null);
                metric.addPropertyValue(ACTUAL_METRIC_MIN, null);
                metric.addPropertyValue(ACTUAL_METRIC_MAX, null);

            }
            // All collected link properties are written in one call.
            metricLink.addPropertyValues(properties);
            return true;
        }
        return false;
    }

    // ----------------------------------------------------------------
    // Internals
    // ----------------------------------------------------------------

    private Button      checkBox;
    /**
     * The second metric's field, created in customCreateControl and enabled only for double links.
     */
    private MetricField metricField2;

    @Override
    protected void updateSelection() {
        super.updateSelection();
        INodeRelation selectedResource = resourceRepository.getSelection();
        // With no selected resource, neither the check box nor the second field is refreshed.
        if (selectedResource == null) {
            return;
        }

        if (checkBox != null) {
            INode link = getInput().getTarget();
            // LINK_IS_DOUBLE is unboxed, so it must be non-null whenever the check box exists.
            checkBox.setSelection(link.getProperty(LINK_IS_DOUBLE));
            metricField2.setEnabled(link.getProperty(LINK_IS_DOUBLE));
        }

        // Reloads the second field from the selected resource's target using METRIC_TARGET.
        update(metricField2, selectedResource.getTarget(), METRIC_TARGET);
    }

    public LinkMetricWizardPage(RepositoryDecorator resourceRepository) {
        super(resourceRepository);
        propertiesWhichUpdateSelection.add(LINK_IS_DOUBLE);
        propertiesWhichUpdateSelection.add(METRIC_TARGET);
    }

}
