/*
 * Preference page for editing system commands held in the SystemCommandRepository. A combo and a
 * remove button work on the repository, and a form of name, path and arguments shows its selected
 * command. The page registers itself as a selection listener when its head contents are built and
 * unregisters when the group is disposed, so each selection change refills the form through
 * fillForm. performApply turns the form into a new command node, replacing a matching one after
 * confirmation, then selects it and saves the repository, reporting save failures asynchronously
 * through the event manager. A table lists the macros from the repository's three static maps.
 */
package com.dorvevia.studio.client.system.commands;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.jface.dialogs.MessageDialogUtils;
import com.dorvevia.studio.client.commons.jface.validation.ControlValidators;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.FileField;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.TextField;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.model.messages.ModelMessages;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.client.model.ui.actions.edit.RemoveNodesAction;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeCombo;
import com.dorvevia.studio.client.model.ui.controls.impl.StudioActionButton;
import com.dorvevia.studio.client.preference.ui.pages.AObjectScopedPreferencePage;
import com.dorvevia.studio.client.system.commands.messages.SystemCommandMessages;
import com.dorvevia.studio.client.system.commands.model.ClassPropertyDescriptorAssociator;
import com.dorvevia.studio.client.system.commands.model.SystemCommand;
import com.dorvevia.studio.client.system.commands.model.SystemCommandPropertyDescriptors;
import com.dorvevia.studio.client.system.commands.model.SystemCommandRepository;
import com.dorvevia.studio.client.system.commands.model.SystemCommandTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SystemCommandsPreferencePage extends AObjectScopedPreferencePage
				implements IRepositoryListener {

	private final SystemCommandRepository systemCommandRepository;

	private final BrokerEventManager eventManager;

	private TextField nameField;
	private FileField pathField;
	private TextField argsField;

	/**
	 * Builds the table listing the available macros and their descriptions.
	 *
	 * @param parent The parent composite
	 */
	private static void createMacroTable(Composite parent) {
		Table table = new Table(parent,
						SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Fixed height of 200 pixels with fill layout, so the table scrolls rather than growing
		// with the number of macros.
		data.heightHint = 200;

		table.setLayoutData(data);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		TableColumn nameColumn = new TableColumn(table, SWT.NONE);
		nameColumn.setText(SystemCommandMessages.macroColumnName);

		TableColumn descriptionColumn = new TableColumn(table, SWT.NONE);
		descriptionColumn.setText(SystemCommandMessages.macroColumnDescription);

		// Rows come in three groups: plain property macros, then context macros, then system
		// macros; within a group the order follows HashMap iteration, so rows are not sorted by
		// name.
		for (Map.Entry<String, PropertyDescriptor<?>> entry : SystemCommandRepository.MACRO_TO_PROPERTY_DESCRIPTOR
						.entrySet()) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, entry.getKey());
			item.setText(1, entry.getValue().label);
		}

		for (Map.Entry<String, ClassPropertyDescriptorAssociator> entry : SystemCommandRepository.MACRO_TO_DUO
						.entrySet()) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, entry.getKey());
			// Context macros are described by the label of the property they read, not by the
			// class that holds it.
			item.setText(1, entry.getValue().getPropertyDescriptor().label);
		}

		for (Map.Entry<String, String> entry : SystemCommandRepository.MACRO_TO_SYSTEM
						.entrySet()) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, entry.getKey());
			// System macros show the name of the variable they stand for as their description.
			item.setText(1, entry.getValue());
		}

		// Packing runs after all rows are added so that both column widths fit the longest text.
		for (int i = 0; i < 2; i++) {
			table.getColumn(i).pack();
		}

		SWTUtils.createLabel(parent, SystemCommandMessages.macroExplicationText, 1, 1, 300,
						300);
	}

	@Inject
	public SystemCommandsPreferencePage(ACLUser user,
					SystemCommandRepository systemCommandRepository, BrokerEventManager eventManager) {
		// Page name, marked as not to be translated.
		super("System", user); //$NON-NLS-1$

		this.systemCommandRepository = systemCommandRepository;
		this.eventManager = eventManager;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorvevia.studio.client.preference.ui.pages.
	 *      AObjectScopedPreferencePage#createHeadContents( org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createHeadContents(Composite parent) {
		Composite composite = SWTUtils.createComposite(parent, 3, false);

		SWTUtils.createLabel(composite, SystemCommandMessages.labelCommands);

		// Both controls are given the repository, so the combo lists only system command nodes and
		// the button's action works on that same repository.
		new NodeCombo(composite, systemCommandRepository, SystemCommandTypes.SYSTEM_COMMAND);
		new StudioActionButton(composite, new RemoveNodesAction(systemCommandRepository));

		Group group = SWTUtils.createGroup(composite,
						SystemCommandMessages.createSystemCommand, 10, 2, false,
						new GridData(SWT.FILL, SWT.BEGINNING, true, false, 3, 1));

		// The fields share the page's form, so form.isValid and form.hasChanged in performApply
		// cover all three; the name must not be empty.
		nameField = new TextField(SWTUtils.createText(group),
						ModelMessages.propertyLabel, "", form, ControlValidators.TEXT_NON_EMPTY_VALIDATOR); //$NON-NLS-1$

		pathField = new FileField(group,
						SystemCommandMessages.labelPath, "", form, ControlValidators.TEXT_NON_EMPTY_VALIDATOR, 4096); //$NON-NLS-1$

		// No validator here, so empty arguments are accepted.
		argsField = new TextField(SWTUtils.createText(group),
						SystemCommandMessages.labelArgs, "", form, null); //$NON-NLS-1$

		// Registration is paired with the dispose listener below; without it the repository would
		// keep calling this page after its widgets are gone.
		systemCommandRepository.registerSelectionListener(this);

		group.addDisposeListener(d -> systemCommandRepository
						.unregisterSelectionListener(SystemCommandsPreferencePage.this));

		// Must run after the fields exist, since fillForm dereferences them.
		fillForm(systemCommandRepository.getSelection());

		createMacroTable(composite);
	}

	/**
	 * Fills the fields with the selected command, or resets them when nothing is selected.
	 *
	 * @param selection The selected relation, may be null
	 */
	private void fillForm(final INodeRelation selection) {
		if (selection == null) {
			// With no selection the three fields go back to their defaults.
			performDefaults();
		} else {
			nameField.setValue(selection.getTarget().getProperty(AObject.LABEL));
			pathField.setValue(
							selection.getTarget().getProperty(SystemCommandPropertyDescriptors.PATH));
			argsField.setValue(
							selection.getTarget().getProperty(SystemCommandPropertyDescriptors.ARGS));
		}

		nameField.getControl().setFocus();
		// Puts the caret after the last character without selecting text: for a name "ping" of
		// length 4 the selection is (4, 4).
		nameField.getControl().setSelection(nameField.getValue().length(), nameField.getValue().length());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorvevia.studio.client.preference.ui.pages.
	 *      AObjectScopedPreferencePage#performApply()
	 */
	@Override
	protected void performApply() {
		// Nothing is built or saved unless every field validates and at least one value differs
		// from what the form holds.
		if (form.isValid() && form.hasChanged()) {
			Collection<PropertyValue> properties = new ArrayList<>(3);
			properties.add(new PropertyValue(AObject.LABEL, nameField.getValue()));
			properties.add(
							new PropertyValue(SystemCommandPropertyDescriptors.PATH, pathField.getValue()));
			properties.add(
							new PropertyValue(SystemCommandPropertyDescriptors.ARGS, argsField.getValue()));

			// The id argument is ignored by the SystemCommand constructor, so null is passed.
			SystemCommand newObject = new SystemCommand(null, properties,
							systemCommandRepository);

			INodeRelation toReplace = null;

			// Looks for the first existing command whose target equals the new object; only that
			// one is replaced.
			for (INodeRelation child : systemCommandRepository.getRelations(SystemCommandTypes.SYSTEM_COMMAND)) {
				if (child.getTarget().equals(newObject)) {
					toReplace = child;
					break;
				}
			}

			if (toReplace != null) {
				// Cancelling returns before anything in the repository is touched.
				if (!MessageDialogUtils.openConfirm(
								SystemCommandMessages.confirmReplaceSystemCommand)) {
					return;
				}

				// The old relation is removed before the new one is added, so the repository never
				// holds both.
				systemCommandRepository.removeRelation(toReplace);
			}

			INodeRelation newRelation = systemCommandRepository
							.addRelation(NodeRelationFactories.INSTANCE.create(systemCommandRepository, newObject));

			// The page's own control is passed as the selection source.
			systemCommandRepository.setSelection(getControl(), Arrays.asList(newRelation));

			try {
				// Saving runs after the in-memory change, so if it fails the new command stays in
				// the repository unsaved, and the error is only published as an event.
				systemCommandRepository.save();
			} catch (IOException e) {
				eventManager
								.async(new ExceptionEvent(new Exception(SystemCommandMessages.errorSaveCommand, e)));
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorvevia.studio.client.preference.ui.pages.
	 *      AObjectScopedPreferencePage#performDefaults()
	 */
	@Override
	protected void performDefaults() {
		// Also used by fillForm when nothing is selected.
		nameField.resetDefault();
		pathField.resetDefault();
		argsField.resetDefault();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorvevia.studio.client.model.repository.IRepositoryListener#
	 * selectionChanged(java.lang.Object,
	 * com.dorvevia.studio.client.model.repository.IRepository)
	 */
	@Override
	public final void selectionChanged(Object source, IRepository repository) {
		// Reads the selection from the repository that fired the event.
		fillForm(repository.getSelection());
	}
}
