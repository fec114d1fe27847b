/*
 * Edits the properties of a URL element by extending the default properties page. It removes the
 * display-label field, then adds a URL text field with a validator and an open-in-new-tab
 * checkbox, each placed relative to the control before it. performFinish lets the superclass save
 * its fields, then writes the URL and checkbox values onto the input element's target.
 */
package com.dorvevia.studio.map.client.elements.model.ui.wizards;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.CheckField;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.TextField;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.ui.dialogs.DefaultPropertiesWizardPage;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class URLElementPropertiesWizardPage extends DefaultPropertiesWizardPage {

	private TextField urlTextField;
	private CheckField openInNewTabField;

	protected URLElementPropertiesWizardPage() {
		super(URLElementPropertiesWizardPage.class.getSimpleName());
	}

	@Override
	public Composite customCreateControl(final Composite parent) {

		// Get composite with element description
		final Composite composite = super.customCreateControl(parent);

        // Remove displayLabelField, not used for URL elements
        (displayLabelField.getControl()).dispose();
        // After this line, displayLabelField is null, so any later use of it, here or in the
        // superclass, has to handle null.
        displayLabelField = null;

		// Add url field
		final String value = getInput().getTarget().getProperty(ElementPropertyDescriptors.URL);
		urlTextField = new TextField(SWTUtils.createText(composite),
				ElementPropertyDescriptors.URL.label, value, getForm(), new ControlValidators.AControlValidator<Text>() {
					@Override
					public String getMessage() {
						return "Content must be a valid URL. (protocol://location)";
					}

					@Override
					public boolean validate(Text control) {
						final String[] input = control.getText().split("://");
						return (input.length == 2) ? true : false;
					}
				});

		DefaultPropertiesWizardPage.moveControlAndLabel(urlTextField.getControl(), this.labelField.getControl(), true);

		// Add open in new tab field
		final Boolean openInNewTab = getInput().getTarget()
				.getProperty(ElementPropertyDescriptors.OPEN_IN_NEW_TAB);
		openInNewTabField = new CheckField(SWTUtils.createButtonCheck(composite),
				ElementPropertyDescriptors.OPEN_IN_NEW_TAB.label, openInNewTab, getForm(), null);

		DefaultPropertiesWizardPage.moveControlAndLabel(openInNewTabField.getControl(), urlTextField.getControl(),
				true);

		return composite;
	}

	@Override
	public Point getPageSize() {
		final Point size = super.getPageSize();
		// Adds 30 pixels of height to fit the extra rows.
		size.y += 30;
		return size;
	}

	@Override
	protected boolean needLabel() {
		return true;
	}

	@Override
	protected boolean performFinish() {

		// The superclass result is ignored, so this method always reports success.
		super.performFinish();
		// URL
		getInput().getTarget().addPropertyValue(ElementPropertyDescriptors.URL, urlTextField.getValue());

		// OPEN_IN_NEW_TAB
		getInput().getTarget().addPropertyValue(ElementPropertyDescriptors.OPEN_IN_NEW_TAB, openInNewTabField.getValue());
		return true;
	}
}
