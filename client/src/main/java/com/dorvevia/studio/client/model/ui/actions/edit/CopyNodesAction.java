/*
 * Puts the current selection on the clipboard obtained for the given type and, for a cut, removes
 * the selection right away. Copy needs CAN_READ and cut needs CAN_DELETE. One or many selected
 * items are accepted but never none, and the action is disabled if any selected target has the
 * REPOSITORY type. No undo handler is returned.
 */
package com.dorvevia.studio.client.model.ui.actions.edit;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.NodeClipboard;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;

import org.eclipse.swt.SWT;

/**
 * Add nodes to clipboard.
 * 
 */
public final class CopyNodesAction extends AACLRepositoryAction {
	private final NodeClipboard clipboard;
	private final boolean cut;

	/**
	 * Default constructor.
	 */
	public CopyNodesAction(IRepository aInput, TypeDescriptor aType, boolean aCut) {
		super(aCut ? CommonsMessages.keywordCut : CommonsMessages.keywordCopy, aInput);
		clipboard = NodeClipboard.getClipboard(aType);
		cut = aCut;
		setSelectionSingleAccepted(true);
		setSelectionMultiAccepted(true);
		if (cut) {
			// With CAN_DELETE, the base check also refuses any read-only target, so read-only
			// nodes can be copied but not cut.
			setACLRightNeeded(ACLPropertyDescriptors.CAN_DELETE);
		} else {
			setACLRightNeeded(ACLPropertyDescriptors.CAN_READ);
		}
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction#getAccelerator()
	 */
	@Override
	public final int getAccelerator() {
		if (cut) {
			return SWT.MOD1 | 'X';
		}
		return SWT.MOD1 | 'C';
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction#customIsEnabled()
	 */
	@Override
	protected boolean customIsEnabled() {
		for (INodeRelation relation : getInput().getSelections()) {
			// A single repository-typed target among the selections is enough to disable the
			// action.
			if (StudioTypes.REPOSITORY.equals(relation.getTarget().getType())) {
				return false;
			}
		}
		return super.customIsEnabled();
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.common.AAction#getImageDescriptorPath()
	 */
	@Override
	protected String getImageDescriptorPath() {
		if (cut) {
			return "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/cut_edit.gif";
		}
		return "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/copy_edit.gif";
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.common.ARepositoryAction#internalRun()
	 */
	@Override
	protected IUndoHandler internalRun() {
		clipboard.setRelations(getInput().getSelections());
		// The cut flag is stored with the relations so that later readers of this clipboard can
		// tell a cut from a copy.
		clipboard.setCut(cut);
		if (cut) {
			// Removal happens after the clipboard holds the relations. It asks no confirmation,
			// covers every selection, and is undoable.
			new RemoveNodesAction(getInput(), false, false, true).run();
		}
		return null;
	}
}
