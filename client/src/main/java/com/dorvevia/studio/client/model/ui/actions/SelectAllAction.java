/*
 * Replaces the repository selection with the relations of a root node, filtered by the given
 * relation types, and can optionally descend through each relation's target. It is bound to
 * MOD1+A, always enabled, kept out of menus, and returns no undo handler.
 */
package com.dorvevia.studio.client.model.ui.actions;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.ARepositoryAction;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import java.util.Collection;
import java.util.LinkedList;

import org.eclipse.swt.SWT;

public final class SelectAllAction extends ARepositoryAction {

	/**
	 * Passed unchanged to every getRelations call, so the same filter applies at each level.
	 */
	private final TypeDescriptor[] relationTypes;

	private final INode root;

	/**
	 * When true, the relations of every reached target are collected as well, not only the root's.
	 */
	private final boolean recursive;

	public SelectAllAction(IRepository input, INode root, boolean recursive, TypeDescriptor... relationTypes) {
		super(ModelUiMessages.keywordSelectAll, input);
		this.relationTypes = relationTypes;
		this.recursive = recursive;
		this.root = root;
	}

	@Override
	public final int getAccelerator() {
		return SWT.MOD1 | 'A';
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean showInMenu() {
		return false;
	}

	@Override
	protected IUndoHandler internalRun() {
		final Collection<INodeRelation> relations = new LinkedList<INodeRelation>();
		final INodeRelation selection = this.getInput().getSelection();
		// An explicit root takes priority, then the current selection's target. With neither one,
		// the selection stays unchanged.
		final INode actualRoot = this.root != null ? this.root : selection == null ? null : selection.getTarget();
		if (actualRoot == null) {
			return null;
		}
		this.addRelations(actualRoot, relations, this.recursive, this.relationTypes);
		this.getInput().setSelection(this, relations);
		return null;
	}

	/**
	 * Depth-first collection: the node's relations are added first, then each target is visited in
	 * turn. For example, with root R relating to A and B, and A relating to C, the order is R-A,
	 * R-B, A-C.
	 */
	private void addRelations(INode node, Collection<INodeRelation> relations, boolean recursive, TypeDescriptor... relationTypes) {
		relations.addAll(node.getRelations(relationTypes));
		if (recursive) {
			for (final INodeRelation relation : node.getRelations(relationTypes)) {
				this.addRelations(relation.getTarget(), relations, recursive, relationTypes);
			}
		}
	}

}
