/*
 * Base wizard page with an optional label text field and an optional multi-line description field.
 * Both are seeded from the relation's target node when the control is built and written back to it
 * in performFinish. hasLabel decides whether the label field exists, and needLabel whether it must
 * be non-empty. Subclasses build on customCreateControl, getPageSize and performFinish by calling
 * the superclass first.
 */
package com.dorvevia.studio.client.model.ui.dialogs;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.TextField;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class MinimalPropertiesWizardPage extends CustomWizardPage {

    protected TextField labelField;

    private TextField descriptionField;

    private boolean useDescription;

    /**
     * Constructor
     * 
     * @param useDescription
     *            uses description if true
     */
    public MinimalPropertiesWizardPage(boolean useDescription) {
        // useDescription is set after the delegated constructor runs; it is only read later, when
        // the control is built and sized. Pages made through the protected constructor keep it
        // false and get no description field.
        this(MinimalPropertiesWizardPage.class.getSimpleName());
        this.useDescription = useDescription;
    }

    /**
     * Constructor
     * 
     * @param pageName
     *            subclass name
     */
    protected MinimalPropertiesWizardPage(String pageName) {
        super(pageName);
        setTitle(CommonsMessages.keywordEdit);
        setMessage(ModelUiMessages.infoEditImage);
    }

    @Override
    public Composite customCreateControl(Composite parent) {
        INode target = getInput().getTarget();
        Composite composite = SWTUtils.createComposite(parent, 2, false, 5, 5);
        if (hasLabel()) {
            // A non-empty validator is attached only when needLabel() is true; otherwise any text,
            // including empty, is accepted.
            ControlValidators.IControlValidator<Text> validator = needLabel()
                    ? ControlValidators.TEXT_NON_EMPTY_VALIDATOR : null;
            String value = target.getProperty(AObject.LABEL);
            labelField = new TextField(SWTUtils.createText(composite), AObject.LABEL.label, value, getForm(), validator);
        }
        if (useDescription) {
            Text descriptionText = SWTUtils.createText(composite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER,
                    80, -1);
            // The description box fills the cell horizontally with a fixed 80-pixel height.
            descriptionText.setLayoutData(SWTUtils.createGridData(SWT.FILL, SWT.FILL, -1, 80));
            String value = target.getProperty(PropertyDescriptors.DESCRIPTION);
            descriptionField = new TextField(descriptionText, PropertyDescriptors.DESCRIPTION.label, value, getForm(), null);
        }

        return composite;
    }

    @Override
    public Point getPageSize() {
        // The description doubles the page width, 600 instead of 300, at the same height of 100.
        return useDescription ? new Point(600, 100) : new Point(300, 100);
    }

    /**
     * Override this method to activate or not the label field.
     *
     * @return true by default
     */
    protected boolean hasLabel() {
        return true;
    }

    /**
     * Override this method to set if text can be empty.
     *
     * @return true by default
     */
    protected boolean needLabel() {
        return true;
    }

    @Override
    protected boolean performFinish() {
        // Each field is null when it was not created. An existing field is written back even if
        // its text is unchanged.
        if (labelField != null) {
            getInput().getTarget().addPropertyValue(AObject.LABEL, labelField.getValue());
        }

        if (descriptionField != null) {
            getInput().getTarget().addPropertyValue(PropertyDescriptors.DESCRIPTION, descriptionField.getValue());
        }

        return true;
    }
}
