package com.dorvevia.studio.client.model.ui.dialogs;

import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Point;

/**
 * <p>
 * The model for the {@link CustomWizardDialog} implementation for this studio.
 * </p>
 * 
 * <p>
 * Clients should use this class in conjunction with the {@link CustomWizardDialog} to create a wizard type.
 * </p>
 * 
 * @see CustomWizardDialog
 * 
 */
public final class CustomWizard extends Wizard {
	/**
	 * The pages for this {@link CustomWizard}.
	 */
	private final List<CustomWizardPage> pages = new ArrayList<CustomWizardPage>(3);

	/**
	 * The target object being edited with this {@link CustomWizard}.
	 */
	private INodeRelation input;

	/**
	 * Create a new {@link CustomWizard} with the specified parameters.
	 * 
	 * @param windowTitle
	 *        the window title
	 */
	public CustomWizard(final String windowTitle) {
		setWindowTitle(windowTitle);
	}

	@Override
	public void addPage(final IWizardPage page) {
		// Pages must go through registerPage so they are kept in the typed list used for sizing,
		// finishing and input propagation.
		throw new UnsupportedOperationException();
	}

	/**
	 * Add the different pages to the internal wizard.
	 */
	public final void addPages() {
		// Hands the registered pages to the JFace wizard in registration order, which becomes the
		// page order of the dialog.
		for (final CustomWizardPage page : this.pages) {
			super.addPage(page);
		}
	}

	/**
	 * Get the input for this {@link CustomWizard}.
	 * 
	 * @return an {@link INodeRelation}
	 */
	public final INodeRelation getInput() {
		return this.input;
	}

	public CustomWizardPage getPage(final int index) {
		return this.pages.get(index);
	}

	/**
	 * Get the suited size for the all these pages.
	 * 
	 * @return a {@link Point} object to size this {@link CustomWizard}.
	 */
	public Point getPageSize() {
		// Each axis is maximized on its own: pages of 300x500 and 400x200 give a wizard size of
		// 400x500. With no pages the size is 0x0.
		final Point wizardSize = new Point(0, 0);
		for (final CustomWizardPage page : this.pages) {
			final Point pageSize = page.getPageSize();
			wizardSize.x = Math.max(wizardSize.x, pageSize.x);
			wizardSize.y = Math.max(wizardSize.y, pageSize.y);
		}
		return wizardSize;
	}

	public final boolean performFinish() {
		for (final CustomWizardPage page : this.pages) {
			// Stops at the first page that refuses to finish; later pages are not asked and the
			// dialog stays open.
			if (!page.performFinish()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Register a new {@link CustomWizardPage} to be displayed inside this wizard.
	 * 
	 * @param page
	 *        the page to be registered
	 */
	public final void registerPage(final CustomWizardPage page) {
		this.pages.add(page);
	}

	/**
	 * Set the new input and change as well the inputs of the pages.
	 * 
	 * @param input
	 *        an {@link INodeRelation}
	 */
	public void setInput(final INodeRelation input) {
		this.input = input;
		for (final CustomWizardPage page : this.pages) {
			// Every registered page receives the same relation, so pages registered after this
			// call do not get the input.
			page.setInput(this.input);
		}
	}
}
