package com.dorvevia.studio.client.model.ui.dnd.drop;

import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.edit.PasteNodesAction;
import com.dorvevia.studio.client.model.ui.dnd.NodeTransfer;

import java.util.Arrays;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * Drops dragged nodes by pasting the clipboard, filled when the drag started, into the node under
 * the pointer.
 */
public class PasteNodeDropTargetListener extends ANodeDropTargetListener {

	private final IRepository repository;
	private final PasteNodesAction paste;

	public PasteNodeDropTargetListener(IRepository repository, PasteNodesAction paste) {
		this.repository = repository;
		this.paste = paste;
	}

	@Override
	protected void doDragOver(DropTargetEvent event) {
		INodeRelation target = getDropTarget(event);
		// A node cannot be dropped on itself.
		if (target != null && !NodeTransfer.getInstance().getRelations().contains(target)) {
			event.feedback = DND.FEEDBACK_SELECT | DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;
			event.detail = DND.DROP_COPY;
		}
	}

	@Override
	protected void doDrop(DropTargetEvent event) {
		INodeRelation target = getDropTarget(event);
		if (target == null) {
			return;
		}
		// The paste action pastes into the selected node.
		repository.setSelection(this, Arrays.asList(target));
		paste.run();
	}
}
