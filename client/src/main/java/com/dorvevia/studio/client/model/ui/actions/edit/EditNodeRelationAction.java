/*
 * Opens a wizard dialog for the selected relations and their target nodes, and needs CAN_UPDATE.
 * Multiple selection is optional. Read-only targets are refused only when the action is built with
 * aAllowReadOnlyNode false. An undo handler over the relations and targets is created before the
 * dialog opens and is returned only when the dialog closes with OK.
 */
package com.dorvevia.studio.client.model.ui.actions.edit;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.PropertiesUndoHandler;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;

/**
 * Edit selected node(s).
 * 
 */
public class EditNodeRelationAction extends AACLRepositoryAction {
	private final boolean allowReadOnly;
	private final IEclipseContext context;

	/**
	 * Default constructor.
	 */
	public EditNodeRelationAction(IRepository aInput, IEclipseContext context, boolean aSupportMultipleEdition) {
		// The short form allows read-only nodes.
		this(aInput, context, aSupportMultipleEdition, true);
	}

	/**
	 * Default constructor.
	 */
	public EditNodeRelationAction(IRepository aInput, IEclipseContext context, boolean aSupportMultipleEdition, boolean aAllowReadOnlyNode) {
		super(CommonsMessages.keywordEdit, aInput);
		// CAN_UPDATE is not one of the rights for which the base check blocks read-only targets,
		// so read-only handling is left to customIsEnabled.
		setACLRightNeeded(ACLPropertyDescriptors.CAN_UPDATE);
		setSelectionMultiAccepted(aSupportMultipleEdition);
		setSelectionSingleAccepted(true);
		allowReadOnly = aAllowReadOnlyNode;
		this.context = context;
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction#getAccelerator()
	 */
	@Override
	public final int getAccelerator() {
		return SWT.MOD1 | 'E';
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction#customIsEnabled()
	 */
	@Override
	protected boolean customIsEnabled() {
		// Edition is always allowed when read only nodes are accepted
		if (allowReadOnly) {
			return true;
		}

		for (INodeRelation relation : getInput().getSelections()) {
			if (relation.getTarget().getProperty(PropertyDescriptors.READ_ONLY)) {
				// One read-only target among the selections disables editing.
				return false;
			}
		}
		return true;
	}

	@Override
	protected String getImageDescriptorPath() {
		return "platform:/plugin/com.dorvevia.studio.client.commons/img/edit-small.png";
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.common.ARepositoryAction#internalRun()
	 */
	@Override
	protected final IUndoHandler internalRun() {
		Collection<INodeRelation> relations = getInput().getSelections();
		// The capacity is two entries per relation because each relation and its target are both
		// added.
		Collection<IObject> objects = new ArrayList<IObject>(relations.size() * 2);
		for (INodeRelation relation : relations) {
			objects.add(relation);
			objects.add(relation.getTarget());
		}
		// The handler is built over both relations and targets before any editing happens.
		IUndoHandler editHandler = new PropertiesUndoHandler(objects);
		CustomWizardDialog dialog = WizardFactories.INSTANCE.createDialog(relations, context);
		// A null dialog, meaning no wizard was produced for these relations, or a cancel returns
		// null, so nothing is pushed for undo.
		if (dialog == null || dialog.open() != Window.OK) {
			return null;
		}
		return editHandler;
	}
}
