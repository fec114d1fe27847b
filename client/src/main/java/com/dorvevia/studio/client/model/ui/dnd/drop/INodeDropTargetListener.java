package com.dorvevia.studio.client.model.ui.dnd.drop;

import com.dorvevia.studio.client.model.relation.INodeRelation;

import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;

/**
 * Drop listener of a node control, called for the data of its supported transfer.
 */
public interface INodeDropTargetListener extends DropTargetListener {

	/**
	 * @return the transfer whose data this listener accepts
	 */
	Transfer getSupportedTransfer();

	/**
	 * Sets the relation used when the drop happens outside any item, e.g. the input of a
	 * graphical viewer.
	 * @param dropTarget default drop target, may be null
	 */
	void setDropTarget(INodeRelation dropTarget);
}
