/*
 * Lets the user pick a metric from the resource that is selected in a repository, and stores that
 * choice on the input element. The constructor registers the page as a repository listener and
 * dispose unregisters it. Selection changes, and changes to the metric-source property, both go
 * through updateSelection to update, which loads the stored metric and any min/max override into
 * the field. setInput first selects the element's stored resource in the repository and then
 * refreshes. performFinish reads the choice through get, writes the source, min, max and unit onto
 * the element, and clears the temporary markers on the metric.
 */
package com.dorvevia.studio.map.client.elements.model.ui.wizards;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardPage;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.Metric;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * Allow the user to choose a metric.
 */
public class MetricWizardPage extends CustomWizardPage implements IRepositoryListener {
    protected final IRepository resourceRepository; // Resource repository
    protected MetricField metricField1;
    /**
     * propertiesChanged checks changed properties against this list; the constructor adds only
     * METRIC_SOURCE.
     */
    protected final Collection<PropertyDescriptor<?>> propertiesWhichUpdateSelection
            = new ArrayList<PropertyDescriptor<?>>();

    public MetricWizardPage(IRepository resourceRepository) {
        super(MetricWizardPage.class.getSimpleName());
        this.resourceRepository = resourceRepository;
        // Events can arrive before customCreateControl has built metricField1 and before an input
        // is set, so update checks for a null field and updateSelection checks for a null input.
        this.resourceRepository.registerSelectionListener(this);
        setDescription("Choose information from the ressource");

        // Refresh the selection if one of these properties is updated.
        propertiesWhichUpdateSelection.add(ElementPropertyDescriptors.METRIC_SOURCE);
    }

    @Override
    public Composite customCreateControl(Composite parent) {
        Composite composite = SWTUtils.createComposite(parent, 4, false, 5, 10);

        // The field is null until this line runs, so any selection event before it did not fill
        // the field.
        metricField1 = new MetricField(composite, resourceRepository, getForm());

        // Fills the new field with the stored metric for the current selection and input.
        updateSelection();
        return composite;
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Pairs with the registration in the constructor, so the repository stops calling back
        // into a disposed page.
        resourceRepository.unregisterSelectionListener(this);
    }

    @Override
    public Point getPageSize() {
        return new Point(300, 475);
    }

    @Override
    public void propertiesChanged(IObject object, Collection<PropertyValue> propertyValues) {
        // Refresh if the updated property is declared in propertiesWhichUpdateSelection
        boolean foundPropertyWhichRefresh = propertyValues.stream()
                .anyMatch(pv -> propertiesWhichUpdateSelection.contains(pv.getProperty()));
        // The object argument is not checked, so a METRIC_SOURCE change on any object triggers a
        // refresh.
        if (foundPropertyWhichRefresh) {
            updateSelection();
        }
    }

    @Override
    public final void selectionChanged(Object source, IRepository repository) {
        updateSelection();
    }

    /**
     * Retrieve the metric name that is currently selected in the GUI.
     * @param metricfield Field which retrieve the metric.
     * @param metricName The metric name in element properties.
     * @return Tells the metric's name of the input.
     */
    protected String get(MetricField metricfield, PropertyDescriptor<String> metricName) {
        // For element, get the value from the field
        if (metricfield != null) {
            // When a field exists, its current metric's label is returned without the range check
            // made below.
            return metricfield.getValue().getLabel();
        }

        // For relation, try to find the right metric in the whole selection
        final INodeRelation selection = resourceRepository.getSelection();
        if (selection != null && getInput() != null) {
            final String metricId = getInput().getTarget().getProperty(metricName);
            final INode findNode = INodeUtils.findNode(selection.getTarget(), StatusTypes.METRIC,
                    (long) metricId.hashCode());
            Metric metric = findNode == null ? null : findNode.adapt(Metric.class);
            if (metric == null) {
                return null;
            }
            // Check gap of metrics
            Double min = metric.getProperty(StatusPropertyDescriptors.ACTUAL_METRIC_MIN);
            Double max = metric.getProperty(StatusPropertyDescriptors.ACTUAL_METRIC_MAX);
            // Both bounds must pass MetricValidator.check and max must be strictly greater than
            // min. For example, min 0 and max 100 returns the label, while min 50 and max 50 falls
            // through to null.
            if (MetricValidator.check(min) && MetricValidator.check(max)
                    && max - min > 0) {
                return metric.getLabel();
            }

        } else {
            // No selection or no input gives null, which performFinish treats as failure.
            return null;
        }

        return null;
    }

    @Override
    protected boolean performFinish() {
        // Get metric source
        final String metricName = get(metricField1, ElementPropertyDescriptors.METRIC_SOURCE);

        // Check if metric validation fails
        if (metricName == null) {
            // Nothing is written to the element when no metric name is available.
            return false;
        }

        // Get element node
        final INode element = getInput().getTarget();

        // Create properties to add
        final List<PropertyValue> properties = new ArrayList<PropertyValue>();

        // Metric1
        properties.add(new PropertyValue(ElementPropertyDescriptors.METRIC_SOURCE, metricName));
        // Check if min and max fields have been changed
        if (metricField1.isMinMaxChanged()) {
            // Min, max and unit are written only when the field reports a changed range.
            properties.add(new PropertyValue(ElementPropertyDescriptors.METRIC1_MIN, metricField1.getMin()));
            properties.add(new PropertyValue(ElementPropertyDescriptors.METRIC1_MAX, metricField1.getMax()));
            properties.add(new PropertyValue(ElementPropertyDescriptors.METRIC1_UNIT, metricField1.getUnit()));
        } else {
            // Writing null replaces any override that an earlier finish stored on the element.
            properties.add(new PropertyValue(ElementPropertyDescriptors.METRIC1_MIN, null));
            properties.add(new PropertyValue(ElementPropertyDescriptors.METRIC1_MAX, null));
            properties.add(new PropertyValue(ElementPropertyDescriptors.METRIC1_UNIT, null));
        }

        // Clear fields used only for data entry
        Metric metric = metricField1.getValue();
        // These markers are set only by update, to seed the field. Clearing them keeps them from
        // staying on the metric node.
        metric.addPropertyValue(StatusPropertyDescriptors.MIN_MAX_CHANGED, null);
        metric.addPropertyValue(StatusPropertyDescriptors.ACTUAL_METRIC_MIN, null);
        metric.addPropertyValue(StatusPropertyDescriptors.ACTUAL_METRIC_MAX, null);

        // Update element
        element.addPropertyValues(properties);

        return true;
    }

    protected void selectResource() {
        final Long resourceId = getInput().getTarget().getProperty(ElementPropertyDescriptors.RESOURCE_ID);
        final TypeDescriptor resourceType = getInput().getTarget().getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);

        // The id is unboxed, and only a positive id with a type is looked up. Services are
        // searched under the host folder through ResourceWizardPage.getParent.
        if (resourceId > 0 && resourceType != null) {
            final INode subRepository = ResourceWizardPage.getParent(resourceType, resourceRepository);

            // Find relation
            final INodeRelation relation = INodeUtils.findRelationForTarget(subRepository, resourceType, resourceId);
            if (relation != null) {
                // Selects the element's stored resource, so the metric list shows that resource's
                // metrics.
                resourceRepository.setSelection(this, Arrays.asList(relation));
            }
        }
    }

    @Override
    protected void setInput(INodeRelation input) {
        // super.setInput must run first so that getInput returns the new relation. selectResource
        // runs before updateSelection so the refresh reads the newly selected resource.
        super.setInput(input);
        // Select the corresponding relation
        selectResource();
        updateSelection();
    }

    /**
     * Update the field with the service.
     *
     * @param field to update
     * @param service node in which the metric is searched
     * @param metricName name of the metric to set
     */
    protected void update(MetricField field, INode service, PropertyDescriptor<String> metricName) {

        // If Field is null, update is not necessary
        if (field == null) {
            return;
        }

        final String metricId = getInput().getTarget().getProperty(metricName);
        final INode metricNode = INodeUtils.findNode(service, StatusTypes.METRIC, (long) metricId.hashCode());
        // The field's input is set to the service even when the stored metric is not found there,
        // so the field still lists that service's metrics.
        field.setInput(service);

        Metric metric = metricNode == null ? null : metricNode.adapt(Metric.class);
        if (metric != null) {

            PropertyDescriptor<Double> elementMin = null;
            PropertyDescriptor<Double> elementMax = null;

            // Associate field min/max to correct PropertyDescriptor
            if (ElementPropertyDescriptors.METRIC_SOURCE == metricName) {
                elementMin = ElementPropertyDescriptors.METRIC1_MIN;
                elementMax = ElementPropertyDescriptors.METRIC1_MAX;
            } else if (ElementPropertyDescriptors.METRIC_TARGET == metricName) {
                elementMin = ElementPropertyDescriptors.METRIC2_MIN;
                elementMax = ElementPropertyDescriptors.METRIC2_MAX;
            }

            // Markers are reset first so that an override left from an earlier element does not
            // carry over.
            metric.addPropertyValue(StatusPropertyDescriptors.MIN_MAX_CHANGED, null);
            metric.addPropertyValue(StatusPropertyDescriptors.ACTUAL_METRIC_MIN, null);
            metric.addPropertyValue(StatusPropertyDescriptors.ACTUAL_METRIC_MAX, null);

            // Read PropertyDescriptor values
            Double min = getInput().getTarget().getProperty(elementMin);
            Double max = getInput().getTarget().getProperty(elementMax);
            // NaN is treated as no stored bound. For example, min 10 and max NaN ticks the
            // checkbox, sets MIN_MAX_CHANGED to true, and sets only ACTUAL_METRIC_MIN to 10.
            if (!Double.isNaN(min) || !Double.isNaN(max)) {
                // Set min max checkbox
                field.checkMinMaxBox(true);
                metric.addPropertyValue(StatusPropertyDescriptors.MIN_MAX_CHANGED, true);
                if (!Double.isNaN(min)) {
                    metric.addPropertyValue(StatusPropertyDescriptors.ACTUAL_METRIC_MIN, min);
                }
                if (!Double.isNaN(max)) {
                    metric.addPropertyValue(StatusPropertyDescriptors.ACTUAL_METRIC_MAX, max);
                }

            }
            // The value is set after the markers, so the field is given the metric with its
            // override already attached.
            field.setValue(metric);
        }
    }

    protected void updateSelection() {
        final INodeRelation selection = resourceRepository.getSelection();
        if (selection != null && getInput() != null) {
            // Only the source metric is refreshed, using the selected relation's target as the
            // service.
            update(metricField1, selection.getTarget(), ElementPropertyDescriptors.METRIC_SOURCE);
        } else {
            return;
        }
    }
}
