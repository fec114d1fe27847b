package com.dorvevia.studio.client.model.ui.dialogs;

import com.dorvevia.studio.client.commons.jface.validation.form.Form;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.IImageInterface;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyFormatter;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * <p>
 * The different pages to be displayed inside of the {@link CustomWizardDialog}.
 * </p>
 * 
 * <p>
 * clients should extend this type instead of using the existing {@link WizardPage} type of JFace package.
 * </p>
 * 
 * @see CustomWizardDialog
 * @see CustomWizard
 * 
 */
public abstract class CustomWizardPage extends WizardPage implements IPropertiesListener, Runnable {

	/**
	 * Are we using a {@link ScrolledComposite} or not?
	 */
	private final boolean addScroller;

	/**
	 * The composite created by the page.
	 */
	private Composite composite;

	/**
	 * The form used to validate the page.
	 */
	private final IForm form;

	/**
	 * The input edited by this page.
	 */
	private INodeRelation input;

	/**
	 * Kept from createControl so resizeWizard can lay the parent out again.
	 */
	private Composite parent;

	/**
	 * Create a buttons to choose the proper descriptor for the object.
	 * 
	 * @param <T>
	 *        the image interface type
	 * @param parent
	 *        the parent to hold these buttons
	 * @param input
	 *        the input object to be updated
	 * @param descriptor
	 *        the descriptor type to be chosen
	 * @param objects
	 *        the choosable objects to choose from them if possible
	 */
	protected static <T extends IImageInterface> void createDescriptorButton(final Composite parent, final IObject input,
			final PropertyDescriptor<T> descriptor, final T[] objects) {
		SWTUtils.createLabel(parent, descriptor.label);

		// One column per object plus one.
		final Composite composite = SWTUtils.createComposite(parent, objects.length + 1, false);
		composite.setLayoutData(SWTUtils.createGridDataHorizontalFill());
		final Collection<Button> buttons = new ArrayList<>(objects.length);
		final PropertyFormatter<T> pf = PropertyFormatter.getPropetyFormatter(descriptor.clazz);
		for (final T object : objects) {
			final Button button = SWTUtils.createButton(composite, SWT.TOGGLE, SWTUtils.getImageFromUrl(object.getImagePath(), 16, 16),
					null, null);
			button.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(final SelectionEvent e) {
					if (input != null) {
						input.addPropertyValue(descriptor, object);
						// Makes the toggles behave like radio buttons: only the clicked one stays
						// selected.
						buttons.stream().forEach((b) -> b.setSelection(b.equals(button)));
					}
				}
			});
			// set the initial selection here
			if (input != null && pf.toString(input.getProperty(descriptor)).equals(pf.toString(object))) {
				button.setSelection(true);
			}
			buttons.add(button);
		}
	}

	/**
	 * Create a combo to choose the proper descriptor for the object.
	 * 
	 * @param <T>
	 *        the dual type
	 * @param parent
	 *        the parent to hold this combo
	 * @param input
	 *        the input object to be updated
	 * @param descriptor
	 *        the descriptor type to be chosen
	 * @param objects
	 *        the choosable objects to choose from them if possible
	 * @return a new {@link Combo}.
	 */
	protected static <T> Combo createDescriptorCombo(final Composite parent, final IObject input,
			final PropertyDescriptor<T> descriptor, final T[] objects) {
		final Label label = SWTUtils.createLabel(parent, descriptor.label);
		final Combo combo = SWTUtils.createCombo(parent, SWT.READ_ONLY | SWT.BORDER, null,
				SWTUtils.createGridDataHorizontalFill(), null);
		// The label is created beside the combo, so it is disposed with it.
		combo.addDisposeListener(e -> label.dispose());
		if (objects != null) {
			final PropertyFormatter<T> pf = PropertyFormatter.getPropetyFormatter(descriptor.clazz);
			for (final T object : objects) {
				final String objectLabel = pf.toString(object);
				combo.add(objectLabel);
				// Each label is mapped back to its object; two objects with the same label keep
				// only the last.
				combo.setData(objectLabel, object);
			}
			// select the current value if there is an input
			if (input != null) {
				select(combo, pf.toString(input.getProperty(descriptor)));
			}
		}
		combo.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				if (input != null) {
					final String selection = combo.getText();
					@SuppressWarnings("unchecked")
					final T object = (T) combo.getData(selection);
					input.addPropertyValue(descriptor, object);
				}
			}


		});
		return combo;
	}

	/**
	 * Select the proper value in the passed combo. The selection is done if the text selected is the same as the passed text.
	 * 
	 * @param combo
	 *        the combo to update
	 * @param value
	 *        the value to apply
	 */
	protected static void select(final Combo combo, final String value) {
		if (combo == null || combo.isDisposed()) {
			return;
		}
		// Falls back to the first item when the value is blank or not found; with duplicate labels
		// the last match wins.
		combo.select(0);
		if (StringUtils.isNullEmptyOrBlank(value)) {
			return;
		}

		for (int i = 0; i < combo.getItemCount(); i++) {
			if (combo.getItem(i).equals(value)) {
				combo.select(i);
			}
		}
	}

	/**
	 * Create a new {@link CustomWizardPage} with the specified parameters.
	 * 
	 * @param pageName
	 *        the page name
	 */
	protected CustomWizardPage(final String pageName) {
		this(pageName, true);
	}

	/**
	 * Create a new {@link CustomWizardPage} with the specified parameters.
	 * 
	 * @param pageName
	 *        the page name
	 * @param addScroller
	 *        do we use a {@link ScrolledComposite}
	 */
	protected CustomWizardPage(final String pageName, final boolean addScroller) {
		super(pageName);
		this.addScroller = addScroller;
		this.form = new Form(false, true);
		// Validation changes call run(), which refreshes the wizard buttons.
		this.form.registerValidationTrackingRunnable(this);
	}

	public boolean canFlipToNextPage() {
		return isPageComplete() && getWizard().getNextPage(this) != null;
	}

	/**
	 * Called by the {@link WizardDialog} to create the page.
	 */
	public final void createControl(final Composite parent) {
		this.parent = parent;

		final Composite control = this.addScroller ? new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL) : parent;
		final Composite childComposite = customCreateControl(control);
		// A null result leaves the page without a control or composite.
		if (childComposite == null) {
			return;
		}

		// layout the page according to the children preferences
		this.composite = childComposite;
		final Point p = childComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		if (control instanceof ScrolledComposite) {
			setControl(control);
			((ScrolledComposite) control).setContent(childComposite);
			((ScrolledComposite) control).setExpandHorizontal(true);
			((ScrolledComposite) control).setExpandVertical(true);
			((ScrolledComposite) control).setMinSize(p);
			// The scroller's minimum size is the child's natural size, so smaller windows get
			// scroll bars instead of clipping.
			control.setSize(p);
		} else {
			setControl(childComposite);
		}

		// Sizes the parent to the page's preferred size.
		parent.setSize(p);
	}

	public void dispose() {
		super.dispose();
		// Removes the listeners from both the relation and its target added by setInput.
		if (this.input != null) {
			this.input.unregisterPropertiesListener(this);
			this.input.getTarget().unregisterPropertiesListener(this);
		}
	}

	/**
	 * Get the page size for the current page.
	 * 
	 * @return a {@link Point} object to size the wizard page.
	 */
	public abstract Point getPageSize();

	/**
	 * Indicates whether the page is complete, that is whether its form is valid.
	 */
	public boolean isPageComplete() {
		return this.form.isValid();
	}

	/**
	 * This method is called when the current's object's properties has changed from another place than this dialog.
	 */
	public void propertiesChanged(final IObject object, final Collection<PropertyValue> propertyValues) {
	}

	/**
	 * Called by the form validation tracking in order to refresh the wizard buttons.
	 */
	public final void run() {
		// Form validation can fire before the page is shown, when there is no wizard, container or
		// current page yet.
		if (getWizard() != null && getWizard().getContainer() != null && getWizard().getContainer().getCurrentPage() != null) {
			getWizard().getContainer().updateButtons();
		}
	}

	/**
	 * Create the page fields, widgets...
	 * 
	 * @param parent
	 *        the composite that will hold these fields.
	 * @return the created {@link Composite} holding the created field.
	 */
	protected abstract Composite customCreateControl(Composite parent);

	/**
	 * Get the built composite for this {@link CustomWizardPage}
	 * 
	 * @return a {@link Composite} object.
	 */
	protected final Composite getComposite() {
		return this.composite;
	}

	/**
	 * Get the internal form of this {@link CustomWizardPage}.
	 * 
	 * @return an {@link IForm} object to handle validation.
	 */
	protected final IForm getForm() {
		return this.form;
	}

	/**
	 * Get the input of this {@link CustomWizardPage}.
	 * 
	 * @return the {@link INodeRelation} corresponding to the input.
	 */
	protected final INodeRelation getInput() {
		return this.input;
	}

	/**
	 * called by the {@link CustomWizard} when the wizard is finished. Each page should have his proper implementation to map the
	 * correct behavior.
	 * 
	 * @return <code>true</code>, the page is finished, <code>false</code>, still wait for an action from the user.
	 */
	protected abstract boolean performFinish();

	/**
	 * Resize the wizard due to the changes that had happened recently to the composite.
	 */
	protected final void resizeWizard() {
		// When there is no scroller, getControl is the child composite itself.
		final Composite sc = (Composite) getControl();
		if (this.composite != null) {
			// recompute the size of the different wizards
			final Point p = this.composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			if (sc instanceof ScrolledComposite) {
				((ScrolledComposite) sc).setMinSize(p);
				sc.setSize(p);
			}
			this.composite.setSize(p);
			this.parent.layout();
		}
	}

	/**
	 * Set the new input for the wizard page.
	 * 
	 * @param input
	 *        the new {@link INodeRelation} to be updated.
	 */
	protected void setInput(final INodeRelation input) {
		Assert.isNotNull(input, "input must not be null");
		// Removes listeners from the previous input so only the current relation and target notify
		// this page.
		if (this.input != null) {
			this.input.unregisterPropertiesListener(this);
			this.input.getTarget().unregisterPropertiesListener(this);
		}
		this.input = input;
		this.input.registerPropertiesListener(this);
		this.input.getTarget().registerPropertiesListener(this);
	}
}
