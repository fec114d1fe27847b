package com.dorvevia.studio.client.model.ui.dnd.drop;

import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.dnd.NodeTransfer;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;

/**
 * Base drop listener: a drop is refused unless {@link #doDragOver(DropTargetEvent)} sets the
 * operation. Node relations are the default transfer.
 */
public abstract class ANodeDropTargetListener extends DropTargetAdapter implements INodeDropTargetListener {

	private INodeRelation dropTarget;

	@Override
	public void dragEnter(DropTargetEvent event) {
		dragOver(event);
	}

	@Override
	public void dragOperationChanged(DropTargetEvent event) {
		dragOver(event);
	}

	@Override
	public void dragOver(DropTargetEvent event) {
		event.detail = DND.DROP_NONE;
		doDragOver(event);
	}

	@Override
	public void drop(DropTargetEvent event) {
		doDrop(event);
	}

	@Override
	public Transfer getSupportedTransfer() {
		return NodeTransfer.getInstance();
	}

	@Override
	public void setDropTarget(INodeRelation dropTarget) {
		this.dropTarget = dropTarget;
	}

	/**
	 * @return the relation of the item under the pointer, else the default drop target
	 */
	protected INodeRelation getDropTarget(DropTargetEvent event) {
		if (event.item != null && event.item.getData() instanceof INodeRelation) {
			return (INodeRelation) event.item.getData();
		}
		return dropTarget;
	}

	/**
	 * Sets {@code event.detail} to accept the drop.
	 */
	protected abstract void doDragOver(DropTargetEvent event);

	protected abstract void doDrop(DropTargetEvent event);
}
