/*
 * Extends the default properties page with rules for map elements, where the sections shown depend
 * on the target's type descriptor and STYLE property. For element types that carry a status,
 * customCreateControl adds check boxes after the parent form is built. Each check takes its
 * starting value from a target property. Listeners on the checks enable or disable the label field
 * or a color button. performFinish copies the check values back to the target only after the
 * parent finish succeeds, and only for checks that were actually created. getPageSize raises the
 * parent height to make room for the extra rows.
 */
package com.dorvevia.studio.map.client.elements.model.ui.wizards;

import static com.dorvevia.studio.client.model.property.PropertyDescriptors.STYLE;
import static com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors.DISPLAY_PARENT_RESOURCE_NAME;
import static com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors.USE_BACKROUND_STATUS_COLOR;
import static com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors.USE_FONT_STATUS_COLOR;
import static com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors.USE_RESOURCE_NAME;

import com.dorvevia.studio.client.commons.jface.validation.field.impl.CheckField;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StyleTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.ui.dialogs.DefaultPropertiesWizardPage;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.abs.AResourceElement;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class ElementPropertiesWizardPage extends DefaultPropertiesWizardPage {

    @Override
    public Point getPageSize() {
        // The parent height grows by 25 for each status color check and 20 for the parent-resource
        // check, plus a fixed 20; for example, a service element whose parent reports both color
        // and font gains 25 + 25 + 20 + 20 = 90.
        Point size = super.getPageSize();
        if (hasColor()) {
            size.y += 25;
        }
        if (hasFont()) {
            size.y += 25;
        }
        if (hasParentResource()) {
            size.y += 20;
        }
        size.y += 20;
        return size;
    }

    /**
     * Together with hasLabel, this decides whether the resource-name check is built.
     */
    protected boolean hasResource() {
        return getInput().getTarget() instanceof AResourceElement;
    }

    // ----------------------------------------------------------------
    // Internals
    // ----------------------------------------------------------------

    private CheckField     useBackgroundStatusColorField;
    /**
     * Each check field stays null unless customCreateControl created it, so performFinish and the
     * listeners test for null before using it.
     */
    private CheckField     useFontStatusColorField;
    private CheckField     useResourceNameField;
    private CheckField     useParentResourceNameField;

    /**
     * Uses the simple class name as the page name; subclasses pass their own name through the
     * protected constructor.
     */
    public ElementPropertiesWizardPage() {
        this(ElementPropertiesWizardPage.class.getSimpleName());
    }

    protected ElementPropertiesWizardPage(String name) {
        super(name);
    }

    @Override
    protected boolean performFinish() {
        // The check values are stored only when the parent finish succeeds; otherwise nothing is
        // written and false is returned.
        if (super.performFinish()) {
            if (useResourceNameField != null) {
                getInput().getTarget().addPropertyValue(USE_RESOURCE_NAME, useResourceNameField.getValue());
            }
            if (useParentResourceNameField != null) {
                getInput().getTarget().addPropertyValue(DISPLAY_PARENT_RESOURCE_NAME, useParentResourceNameField.getValue());
            }
            if (useFontStatusColorField != null) {
                getInput().getTarget().addPropertyValue(USE_FONT_STATUS_COLOR, useFontStatusColorField.getValue());
            }
            if (useBackgroundStatusColorField != null) {
                getInput().getTarget().addPropertyValue(USE_BACKROUND_STATUS_COLOR, useBackgroundStatusColorField.getValue());
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean hasLabel() {
        // Media image elements never get a label section, which also keeps the resource-name check
        // off for them.
        if (super.hasLabel() && getInput().getTarget().getType() != ElementTypes.ELEMENT_MEDIA_IMAGE) {
            return true;
        }
        return false;
    }

    protected boolean hasParentResource() {
        // Only service elements get the parent-resource-name check, and with it the extra 20
        // pixels in getPageSize.
        if (getInput().getTarget().getType() == ElementTypes.ELEMENT_SERVICE) {
            return true;
        }
        return false;
    }

    protected boolean hasOpacity() {
        // Opacity is offered for every element type except media images.
        if (getInput().getTarget().getType() != ElementTypes.ELEMENT_MEDIA_IMAGE) {
            return true;
        }
        return false;
    }

    /**
     * Alignment is offered exactly when the parent offers a line section.
     */
    protected boolean hasAlignement() {
        return hasLine();
    }

    protected boolean keepRatio() {
        // Returns true only for media image elements.
        if (getInput().getTarget().getType() == ElementTypes.ELEMENT_MEDIA_IMAGE) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean hasColor() {
        // The STYLE property is compared by reference, so any style other than GEOMETRIC_STYLE
        // keeps the parent's answer.
        if (super.hasColor()
            && getInput().getTarget().getProperty(STYLE) != StyleTypes.GEOMETRIC_STYLE) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean hasImage() {
        // Shapes and media images never get the image section, whatever the parent reports.
        if (super.hasImage() && getInput().getTarget().getType() != ElementTypes.ELEMENT_MEDIA_IMAGE && getInput()
            .getTarget().getType() != ElementTypes.ELEMENT_SHAPE) {
            return true;
        }
        return false;
    }

    @Override
    public Composite customCreateControl(Composite parent) {
        Composite composite = super.customCreateControl(parent);
        // Link, shape, poller and media image elements get no status checks, so all four fields
        // stay null and performFinish writes none of their properties.
        if (!hasStatus()) {
            return composite;
        }
        if (hasLabel() && hasResource()) {
            Boolean useResourceName = getInput().getTarget().getProperty(USE_RESOURCE_NAME);
            useResourceNameField = new CheckField(SWTUtils.createButtonCheck(composite), USE_RESOURCE_NAME.label, useResourceName,
                                                  getForm(), null);
            useResourceNameField.getControl().addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Selecting "use resource name" disables the manual label and enables the
                    // parent-name check; clearing it does the reverse.
                    labelField.getControl().setEnabled(!useResourceNameField.getValue());
                    if (useParentResourceNameField != null) {
                        useParentResourceNameField.getControl().setEnabled(useResourceNameField.getValue());
                    }
                }
            });
            // Repositions the new check relative to the label field's label through the parent
            // helper.
            moveControlAndLabel(useResourceNameField.getControl(), labelField.getLabel(), false);

            if (hasParentResource()) {
                Boolean displayParentResource = getInput().getTarget().getProperty(DISPLAY_PARENT_RESOURCE_NAME);
                useParentResourceNameField = new CheckField(SWTUtils.createButtonCheck(composite),
                                                            DISPLAY_PARENT_RESOURCE_NAME.label, displayParentResource, getForm(),
                                                            null);
                moveControlAndLabel(useParentResourceNameField.getControl(), useResourceNameField.getLabel(), false);
            }

            // Sets the label's starting state from the stored value; USE_RESOURCE_NAME must be
            // non-null here because it is unboxed.
            labelField.getControl().setEnabled(!useResourceName);
        }

        // A status color check is created only when the target holds a value for its property; a
        // null value skips the check.
        Boolean useFontStatusColor = getInput().getTarget().getProperty(USE_FONT_STATUS_COLOR);
        if (hasFont() && useFontStatusColor != null) {
            useFontStatusColorField = new CheckField(SWTUtils.createButtonCheck(composite), USE_FONT_STATUS_COLOR.label,
                                                     useFontStatusColor, getForm(), null);
            useFontStatusColorField.getControl().addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    // The font color button stays disabled while the status color check is
                    // selected.
                    fontColorSelector.getButton().setEnabled(!useFontStatusColorField.getControl().getSelection());
                }
            });
            moveControlAndLabel(useFontStatusColorField.getControl(), fontColorSelector.getButton(), true);
            // Brings the button in line with the stored value before any click happens.
            fontColorSelector.getButton().setEnabled(!useFontStatusColorField.getControl().getSelection());
        }

        Boolean useBackgroundStatusColor = getInput().getTarget().getProperty(USE_BACKROUND_STATUS_COLOR);
        if (hasColor() && useBackgroundStatusColor != null) {
            useBackgroundStatusColorField = new CheckField(SWTUtils.createButtonCheck(composite), USE_BACKROUND_STATUS_COLOR.label,
                                                           useBackgroundStatusColor, getForm(), null);
            useBackgroundStatusColorField.getControl().addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    colorSelector.getButton().setEnabled(!useBackgroundStatusColorField.getControl().getSelection());
                }
            });
            // Same starting sync as for the font check, applied to the background color button.
            colorSelector.getButton().setEnabled(!useBackgroundStatusColorField.getControl().getSelection());
            moveControlAndLabel(useBackgroundStatusColorField.getControl(), colorSelector.getButton(), true);
        }
        return composite;
    }

    // ----------------------------------------------------------------
    // Tools
    // ----------------------------------------------------------------

    private boolean hasStatus() {
        // Elements whose type falls outside these four are treated as having a status.
        TypeDescriptor type = getInput().getTarget().getType();
        if (type == ElementTypes.ELEMENT_LINK || type == ElementTypes.ELEMENT_SHAPE || type == ElementTypes.ELEMENT_POLLER || type == ElementTypes.ELEMENT_MEDIA_IMAGE) {
            return false;
        }
        return true;
    }

}
