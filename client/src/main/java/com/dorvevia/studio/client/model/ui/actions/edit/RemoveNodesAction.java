/*
 * Removes selected relations from their source nodes. Relations are grouped per source so that
 * each source gets one removeRelations call. The action needs CAN_DELETE, so the base check
 * refuses read-only targets, and locked targets are refused here. With deleteFirstOnly, only the
 * primary selection is removed and multiple selection disables the action. A confirmation dialog
 * is optional, and an undo handler is returned only when the action is undoable.
 */
package com.dorvevia.studio.client.model.ui.actions.edit;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.commons.jface.dialogs.MessageDialogUtils;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.RemoveNodeRelationUndoHandler;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;
import com.dorvevia.studio.client.utils.CollectionsUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

/**
 * Delete selected nodes.
 * 
 */
public class RemoveNodesAction extends AACLRepositoryAction {
	private final boolean askForConfirmation;
	private final boolean deleteFirstOnly;
	private final boolean undoable;

	/**
	 * Default constructor.
	 */
	public RemoveNodesAction(IRepository aInput) {
		// The defaults are no confirmation, primary selection only, and undoable.
		this(aInput, false, true, true);
	}

	/**
	 * Default constructor.
	 */
	public RemoveNodesAction(IRepository aInput, boolean aAskForConfirmation, boolean aDeleteFirstOnly, boolean aUndoable) {
		super(CommonsMessages.keywordDel, aInput);
		askForConfirmation = aAskForConfirmation;
		deleteFirstOnly = aDeleteFirstOnly;
		undoable = aUndoable;
		setSelectionSingleAccepted(true);
		// In deleteFirstOnly mode a multiple selection disables the action.
		setSelectionMultiAccepted(!aDeleteFirstOnly);
		setACLRightNeeded(ACLPropertyDescriptors.CAN_DELETE);
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction#getAccelerator()
	 */
	@Override
	public final int getAccelerator() {
		// DEL key
		return 127;
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction#customIsEnabled()
	 */
	@Override
	protected boolean customIsEnabled() {
		if (deleteFirstOnly) {
			// Only the primary selection is checked. Multiple selections were already refused in
			// this mode.
			return !getInput().getSelection().getTarget().getProperty(PropertyDescriptors.LOCKED);
		}
		for (INodeRelation relation : getInput().getSelections()) {
			// One locked target disables removal of the whole selection.
			if (relation.getTarget().getProperty(PropertyDescriptors.LOCKED)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.common.AAction#getImageDescriptorPath()
	 */
	@Override
	protected String getImageDescriptorPath() {
		return "platform:/plugin/com.dorvevia.studio.client.commons/img/cross-small.png";
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.common.ARepositoryAction#internalRun()
	 */
	@Override
	protected IUndoHandler internalRun() {
		if (deleteFirstOnly) {
			// Wraps the primary selection in a one-element list.
			return removeNodes(Arrays.asList(getInput().getSelection()));
		}
		return removeNodes(getInput().getSelections());
	}

	/**
	 * Remove given relations from their source nodes.
	 */
	private final IUndoHandler removeNodes(Collection<INodeRelation> aRelationsToRemove) {
		// The message is bound with the number of relations. Cancelling returns null before
		// anything is removed.
		if (askForConfirmation && !MessageDialogUtils.openConfirm(NLS.bind(ModelUiMessages.confirmDel, aRelationsToRemove.size()))) {
			return null;
		}
		// Perform multi map to batch delete in case of multiple selected objects
		Map<INode, Collection<INodeRelation>> sourceToRelations = CollectionsUtils.createMultiMap(aRelationsToRemove.size(), HashSet.class);
		// Relations with the same source collect into one set per source.
		for (INodeRelation relation : aRelationsToRemove) {
			sourceToRelations.get(relation.getSource()).add(relation);
		}
		Map<WeakReference<INode>, Collection<INodeRelation>> removedRelations = new HashMap<WeakReference<INode>, Collection<INodeRelation>>(sourceToRelations.size());
		for (Map.Entry<INode, Collection<INodeRelation>> entry : sourceToRelations.entrySet()) {
			// Removal happens whether or not the action is undoable.
			entry.getKey().removeRelations(entry.getValue());
			removedRelations.put(new WeakReference<INode>(entry.getKey()), entry.getValue());
		}
		if (!undoable) {
			// Removal already happened, so only the undo record is skipped.
			return null;
		}
		return new RemoveNodeRelationUndoHandler(removedRelations);
	}
}
