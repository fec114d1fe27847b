package com.dorvevia.studio.client.model.ui.dialogs;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.graphics.Point;

/**
 * A special {@link CustomWizardPage} that will have a repository and that will handle in the same time the objects to be chosen as
 * well the form.
 * 
 * @see CustomWizardPage
 * 
 */
public abstract class AbstractRepositoryCustomWizardPage extends CustomWizardPage implements IRepositoryListener {
	/**
	 * The element to be update.
	 */
	protected final INode input;

	/**
	 * The valid types to be chosen.
	 */
	protected final Collection<TypeDescriptor> validTypes;

	/**
	 * The types that will be displayed.
	 */
	protected final TypeDescriptor[] displayedTypes;

	/**
	 * Create a new {@link AbstractRepositoryCustomWizardPage} with the specified parameters.
	 * 
	 * @param pageName
	 *        the name of the page
	 * @param input
	 *        the element to be edited
	 * @param validTypes
	 *        the valid types
	 * @param displayedTypes
	 *        the types to display
	 */
	protected AbstractRepositoryCustomWizardPage(final String pageName, final INode input, final Collection<TypeDescriptor> validTypes,
			final TypeDescriptor... displayedTypes) {
		super(pageName, false);
		this.input = input;
		this.validTypes = validTypes;
		this.displayedTypes = displayedTypes;

		// Clears any earlier selection on the repository before this page starts listening, so
		// isPageComplete starts from an empty selection rather than a stale one.
		input.getRepository().setSelection(this, null);
		input.getRepository().registerSelectionListener(this);
	}

	/**
	 * The listener registered in the constructor is removed here; without it the repository keeps
	 * calling selectionChanged on a disposed page.
	 */
	public final void dispose() {
		super.dispose();
		this.input.getRepository().unregisterSelectionListener(this);
	}

	/**
	 * Get the preferred page size.
	 * 
	 * @return a {@link Point}.
	 */
	public final Point getPageSize() {
		return new Point(300, 500);
	}

	/**
	 * Get the repository which holds the elements to be chosen.
	 * 
	 * @return the {@link IRepository}
	 */
	public final IRepository getRepository() {
		return this.input.getRepository();
	}

	public boolean isPageComplete() {
		final List<INodeRelation> selectedItems = this.input.getRepository().getSelections();

		// checking for size
		final int numberOfSelectedItems = selectedItems.size();
		// With the default bounds of 1 and 1, exactly one selected item is accepted; an empty
		// selection or two items leave the page incomplete.
		if (numberOfSelectedItems < minSelection() || numberOfSelectedItems > maxSelection()) {
			return false;
		}

		// checking that each selection is of a valid type
		for (final INodeRelation selection : selectedItems) {
			// A null validTypes accepts every target type; a non-null but empty collection rejects
			// every selection.
			if (this.validTypes != null && !this.validTypes.contains(selection.getTarget().getType())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Get the maximum number of the selection for this {@link AbstractRepositoryCustomWizardPage}.
	 * 
	 * @return an <code>int</code>.
	 */
	protected int maxSelection() {
		return 1;
	}

	/**
	 * Get the minimum number of the selection for this {@link AbstractRepositoryCustomWizardPage}.
	 * 
	 * @return an <code>int</code>.
	 */
	protected int minSelection() {
		return 1;
	}

	public final void selectionChanged(final Object source, final IRepository repository) {
		// Selection events can arrive before the page is added to a wizard, so a missing wizard is
		// skipped instead of refreshing buttons.
		if (getWizard() != null) {
			getWizard().getContainer().updateButtons();
		}
	}

	@Override
	protected abstract boolean performFinish();

	/**
	 * Select the element used for the extraction of the datas for this {@link AbstractRepositoryCustomWizardPage}.
	 */
	protected abstract void selectResource();

	protected final void setInput(final INodeRelation input) {
		super.setInput(input);

		// Runs after the superclass has switched the properties listeners to the new input, so
		// subclasses see the new relation.
		selectResource();
	}
}
