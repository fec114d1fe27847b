/*
 * Extends the link properties page with a template choice and a display of each template value. A
 * combo over link templates is shown first; selecting a template in the template repository writes
 * its id into the link's TEMPLATE_ID property, and a TEMPLATE_ID change rebuilds the whole page.
 * When a template is selected, each property control gets a small label beneath it showing the
 * template's value for that property. setInput merges the chosen template with the link and
 * selects that template. performFinish clears every link value equal to the template's, so only
 * differing values are stored on the link. The page listens to template selection from
 * construction until dispose.
 */
package com.dorvevia.studio.map.client.elements.templates.links;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.StudioFont;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyFormatter;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeCombo;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.LinkPropertiesWizardPage;
import com.dorvevia.studio.map.client.elements.templates.TemplateTypes;
import com.dorvevia.studio.map.client.elements.templates.messages.TemplateMessages;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** The wizard page for the properties of a template link. */
public class TemplateLinkPropertiesWizardPage extends LinkPropertiesWizardPage implements IRepositoryListener {
/** Creates an instance of <code>TemplateLinkPropertiesWizardPage</code>.
 *
 * @param repository
 *          The repository the target link belongs to.
 * @param templateRepository
 *          The repository for templates. */
protected TemplateLinkPropertiesWizardPage(RepositoryDecorator templateRepository, ResourceRepositoryDecorator repository) {
    // The link's own resource repository goes to the superclass, while template values are read
    // only through templateRepository.
    super(TemplateLinkPropertiesWizardPage.class.getSimpleName(), repository, false);
    this.templateRepository = templateRepository;
    // Registering here means selections made through the combo reach selectionChanged; dispose
    // removes the registration.
    this.templateRepository.registerSelectionListener(this);
    // init title
    setDescription("Define the template link properties");
}

/* (non-Javadoc)
 * @see com.dorvevia.studio.map.client.elements.model.ui.wizards.LinkPropertiesWizardPage#dispose() */
@Override
public void dispose() {
    super.dispose();
    templateRepository.unregisterSelectionListener(this);
}

/* (non-Javadoc)
 * @see com.dorvevia.studio.client.model.ui.dialogs.wizards.AWizardPage#getPageSize() */
@Override
public Point getPageSize() {
    // A fixed page size of 350 by 700 leaves room for the extra template-value rows.
    return new Point(350, 700);
}

/* (non-Javadoc)
 * @see com.dorvevia.studio.client.model.object.IObjectListener#propertiesChanged(com.dorvevia.studio.client.model.object.IObject, java.util.Collection) */
@Override
public void propertiesChanged(IObject source, Collection<PropertyValue> values) {
    for (PropertyValue pv : values) {
        // When a batch holds a TEMPLATE_ID change, the page is rebuilt and the return skips super
        // for the rest of the batch. For example, values {LABEL, TEMPLATE_ID} cause a rebuild
        // only.
        if (ElementPropertyDescriptors.TEMPLATE_ID.equals(pv.getProperty())) {
            // a template change rebuilds the whole page
            createControls(getComposite());
            resizeWizard();
            return;
        }
    }
    super.propertiesChanged(source, values);
}

/* (non-Javadoc)
 * @see com.dorvevia.studio.client.model.repository.IRepositoryListener#selectionChanged(java.lang.Object, com.dorvevia.studio.client.model.repository.IRepository) */
@Override
public void selectionChanged(Object source, IRepository repository) {
    // With no selection the id is null; otherwise it is the id of the selected relation's target
    // node.
    Long templateId = repository.getSelection() == null ? null : repository.getSelection().getTarget().getId();
    // Writing the id onto the link is what later drives the rebuild in propertiesChanged and the
    // template lookup in performFinish.
    getInput().getTarget().addPropertyValue(ElementPropertyDescriptors.TEMPLATE_ID, templateId);
}

/* (non-Javadoc)
 * @see com.dorvevia.studio.map.client.elements.model.ui.wizards.LinkPropertiesWizardPage#createControlsCommon(org.eclipse.swt.widgets.Composite) */
@Override
protected void createControlsCommon(Composite composite) {
    // The template label and combo are created before the superclass controls, so they appear at
    // the top of the page.
    elementsToDispose.add(SWTUtils.createLabel(composite, TemplateMessages.labelTemplate));
    Composite templateComposite = SWTUtils.createComposite(composite, 2, false, 0, 0, new GridData(SWT.FILL, SWT.CENTER, false,
            false));
    new NodeCombo(templateComposite, templateRepository, TemplateTypes.TEMPLATE_LINK);
    elementsToDispose.add(templateComposite);
    // The superclass must run first: it creates the controls that the calls below anchor their
    // template-value labels to.
    super.createControlsCommon(composite);
    displayTemplateValue(composite, elementsToDispose, templateRepository, ElementPropertyDescriptors.LINK_TYPE, typeCombo);
    displayTemplateValue(composite, elementsToDispose, templateRepository, AObject.LABEL, labelTextField.getControl());
    displayTemplateValue(composite, elementsToDispose, templateRepository, PropertyDescriptors.DISPLAY_LABEL,
            displayLabelCheckField.getControl());
    displayTemplateValue(composite, elementsToDispose, templateRepository, PropertyDescriptors.FONT, fontButton);
    displayTemplateValue(composite, elementsToDispose, templateRepository, PropertyDescriptors.FONT_COLOR,
            fontColorSelectorButton);
    displayTemplateValue(composite, elementsToDispose, templateRepository, PropertyDescriptors.THICKNESS, thicknessSpinner);
}

/* (non-Javadoc)
 * @see com.dorvevia.studio.map.client.elements.model.ui.wizards.LinkPropertiesWizardPage#createControlsMetric(org.eclipse.swt.widgets.Composite) */
@Override
protected void createControlsMetric(Composite composite) {
    // Same order as in createControlsCommon: the superclass builds the metric controls, and each
    // template value is then placed after its control.
    super.createControlsMetric(composite);
    displayTemplateValue(composite, elementsToDispose, templateRepository, ElementPropertyDescriptors.LINK_FILTER, serviceCombo);
    displayTemplateValue(composite, elementsToDispose, templateRepository, ElementPropertyDescriptors.METRIC_SOURCE,
            metric1Combo);
    displayTemplateValue(composite, elementsToDispose, templateRepository, ElementPropertyDescriptors.LINK_IS_DOUBLE,
            doubleMetricField.getControl());
    displayTemplateValue(composite, elementsToDispose, templateRepository, ElementPropertyDescriptors.METRIC_TARGET,
            metric2Combo);
}

/* (non-Javadoc)
 * @see com.dorvevia.studio.map.client.elements.model.ui.wizards.LinkPropertiesWizardPage#createControlsSimple(org.eclipse.swt.widgets.Composite) */
@Override
protected void createControlsSimple(Composite composite) {
    super.createControlsSimple(composite);
    displayTemplateValue(composite, elementsToDispose, templateRepository, PropertyDescriptors.LINE, lineCombo);
    displayTemplateValue(composite, elementsToDispose, templateRepository, PropertyDescriptors.COLOR, lineColorSelectorButton);
}

/* (non-Javadoc)
 * @see com.dorvevia.studio.map.client.elements.model.ui.wizards.LinkPropertiesWizardPage#createControlsStatus(org.eclipse.swt.widgets.Composite) */
@Override
protected void createControlsStatus(Composite composite) {
    super.createControlsStatus(composite);
    // Only the line style gets a template value in status mode, unlike simple mode, which also
    // shows the color.
    displayTemplateValue(composite, elementsToDispose, templateRepository, PropertyDescriptors.LINE, lineCombo);
}

/* (non-Javadoc)
 * @see com.dorvevia.studio.map.client.elements.model.ui.wizards.LinkPropertiesWizardPage#performFinish() */
@Override
protected boolean performFinish() {
    // The link is matched to its template through the stored id, so a link without TEMPLATE_ID
    // finds no relation and keeps all its values.
    Long templateId = getInput().getTarget().getProperty(ElementPropertyDescriptors.TEMPLATE_ID);
    INodeRelation templateRelation = INodeUtils.findRelationForTarget(templateRepository, null, templateId);
    if (templateRelation != null) {
        INode link = getInput().getTarget();
        Collection<PropertyValue> removedValues = new ArrayList<>(12);
        for (PropertyValue pv : templateRelation.getTarget().getPropertyValues()) {
            Object linkValue = link.getProperty(pv.getProperty());
            // Only values equal to the template's are cleared. For example, with thickness 2 on
            // both, the link's thickness becomes null, while a link label "x" against a template
            // label "y" stays.
            if (linkValue != null && linkValue.equals(pv.getValue())) {
                removedValues.add(new PropertyValue(pv.getProperty(), null));
            }
        }
        // The cleared values are applied in one call after the loop, not one by one inside it.
        link.addPropertyValues(removedValues);
    }
    return super.performFinish();
}

@Override
protected void setInput(INodeRelation input) {
    super.setInput(input);
    Long templateId = getInput().getTarget().getProperty(ElementPropertyDescriptors.TEMPLATE_ID);
    Collection<INodeRelation> selection = new ArrayList<>();
    INodeRelation templateRelation = INodeUtils.findRelationForTarget(templateRepository, null, templateId);
    if (templateRelation != null) {
        selection.add(templateRelation);
        // The template is copied so that the second delta below changes the copy and not the node
        // stored in the template repository.
        INode copiedTemplate = INodeUtils.copy(templateRelation.getTarget(), true, true, templateRepository);
        // A delta is applied from the copy onto the link and then from the link onto the copy,
        // with the same flags both ways.
        INodeUtils.performDelta(copiedTemplate, getInput().getTarget(), true, true, false, true);
        INodeUtils.performDelta(getInput().getTarget(), copiedTemplate, true, true, false, true);
    }
    // An empty collection is passed when no template is found, so a stale selection from an
    // earlier input is replaced.
    templateRepository.setSelection(this, selection);
}

private static <T> void displayTemplateValue(Composite composite, Collection<Control> elementsToDispose,
        IRepository repository, PropertyDescriptor<T> property, Control control) {
    // Without a selected template, no spanner or value label is added, and the page shows plain
    // link controls.
    if (repository.getSelection() != null) {
        // create spanner
        Label spanner = SWTUtils.createSpanner(composite, 1, 0);
        if (control != null) {
            // Moving the spanner, and then the label, right after the control places the template
            // value next in layout order. With a null control, both stay at the end of the
            // composite.
            spanner.moveBelow(control);
        }
        elementsToDispose.add(spanner);
        // create value
        PropertyFormatter<T> formatter = PropertyFormatter.getPropetyFormatter(property.clazz);
        T value = repository.getSelection().getTarget().getProperty(property);
        String text = new StringBuilder().append(TemplateMessages.templateValue).append(" ").append(formatter.toString(value))
                .toString();
        // The formatter supplies a hexadecimal color for the value, which becomes the label's
        // background.
        StudioColor studioColor = StudioColor.fromHexadecimal(formatter.toColor(value));
        Color color = StudioRegistries.colorRegistry().getSWTColorFrom(studioColor);
        Label label = SWTUtils.createLabel(composite, text);
        label.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        label.setFont(StudioRegistries.fontRegistry().getSWTFontFrom(StudioFont.SMALL));
        label.setBackground(color);
        label.moveBelow(spanner);
        // Both the spanner and the label go into elementsToDispose, so a page rebuild removes them
        // together with the other created controls.
        elementsToDispose.add(label);
    }
}

/** The repository containing link templates. */
private final RepositoryDecorator templateRepository;
}
