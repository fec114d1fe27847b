/*
 * Configures the generic element properties page for the output widget: font controls are shown,
 * while image, label and resource controls are hidden. Each choice is made by overriding one of
 * the base page's has methods. The page is named after this class.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.wizards;

import com.dorvevia.studio.map.client.elements.model.ui.wizards.ElementPropertiesWizardPage;

/**
 * The wizard page of the output widget element.
 */
public class OutputWidgetPropertiesWizardPage extends ElementPropertiesWizardPage {

	/**
	 * Constructor
	 */
	protected OutputWidgetPropertiesWizardPage() {
		// The page name is the simple class name; the constructor is protected, so only this
		// package or subclasses create the page.
		super(OutputWidgetPropertiesWizardPage.class.getSimpleName());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorvevia.studio.map.client.elements.model.ui.wizards.ElementPropertiesWizardPage#hasFont()
	 */
	@Override
	protected boolean hasFont() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorvevia.studio.map.client.elements.model.ui.wizards.ElementPropertiesWizardPage#hasImage()
	 */
	@Override
	protected boolean hasImage() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorvevia.studio.map.client.elements.model.ui.wizards.ElementPropertiesWizardPage#hasLabel()
	 */
	@Override
	protected boolean hasLabel() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorvevia.studio.map.client.elements.model.ui.wizards.ElementPropertiesWizardPage#hasResource()
	 */
	@Override
	protected boolean hasResource() {
		return false;
	}

}
