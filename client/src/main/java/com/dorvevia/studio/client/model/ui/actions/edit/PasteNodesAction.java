/*
 * Pastes copies of the clipboard nodes under the selected node. The action needs a single
 * selection with CAN_CREATE, a non-empty clipboard, valid child types, and a paste target that is
 * neither a clipboard node nor inside one. Each target node is copied, shifted by a common offset,
 * and attached through a new relation with a fresh sequence id. Once the parent reports the add,
 * the clipboard is either emptied or replaced by the pasted relations, so the next paste copies
 * the new nodes.
 */
package com.dorvevia.studio.client.model.ui.actions.edit;

import com.dorvevia.studio.client.commons.jface.dialogs.MessageDialogUtils;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.messages.ModelMessages;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.NodeClipboard;
import com.dorvevia.studio.client.utils.SequenceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;

/**
 * Paste nodes contained into clipboard.
 * 
 */
public class PasteNodesAction extends ACreateNodeRelationAction {
	private final NodeClipboard clipboard;
	private final boolean clearClipboard;

	/**
	 * Returns true if aNode is the target of any relation or anywhere below it.
	 */
	private static boolean contains(final INode aNode, Collection<INodeRelation> aRelations) {
		for (INodeRelation relation : aRelations) {
			if (contains(aNode, relation)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Recursive depth-first search through the target's child relations.
	 */
	private static boolean contains(final INode aNode, INodeRelation aRelation) {
		if (aNode.equals(aRelation.getTarget())) {
			return true;
		}
		for (INodeRelation child : aRelation.getTarget().getRelations()) {
			if (contains(aNode, child)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Averages the CURRENT_POSITION values. For example, (0,0) and (100,50) sum to (100,50), and
	 * dividing by 2 gives (50,25).
	 */
	private static Pos getCenter(Collection<INodeRelation> aRelations) {
		Pos base = Pos.NULL;
		for (INodeRelation relation : aRelations) {
			base = base.plus(relation.getProperty(PropertyDescriptors.CURRENT_POSITION));
		}
		return base.div(aRelations.size());
	}

	/**
	 * Default constructor.
	 */
	public PasteNodesAction(IRepository aInput, TypeDescriptor aType, boolean aClearClipboard) {
		super(CommonsMessages.keywordPaste, aInput);
		clipboard = NodeClipboard.getClipboard(aType);
		clearClipboard = aClearClipboard;
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.edit.ACreateNodeRelationAction#getAccelerator()
	 */
	@Override
	public final int getAccelerator() {
		return SWT.MOD1 | 'V';
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.edit.ACreateNodeRelationAction#createRelations()
	 */
	@Override
	protected final Collection<INodeRelation> createRelations() {
		final INode pasteTarget = getParent();
		// Works on a separate list, so clipboard changes do not affect the iteration.
		Collection<INodeRelation> copiedRelations = new ArrayList<INodeRelation>(clipboard.getRelations());
		final Collection<INodeRelation> pastedRelations = createRelations(pasteTarget, copiedRelations);
		// Nothing was pasted, either because of an error or because every copy returned null. No
		// listener is registered, so the clipboard keeps its contents.
		if (pastedRelations.isEmpty()) {
			return Collections.emptyList();
		}
		// This is registered during createRelations, so it is registered before the selecting
		// listener of the base internalRun. It unregisters itself on the first add.
		pasteTarget.registerRelationsListener(new INodeRelationListener() {
			@Override
			public void relationsAdded(INode aSource, Collection<INodeRelation> aRelations) {
				pasteTarget.unregisterRelationsListener(this);
				if (clearClipboard) {
					clipboard.setRelations(Collections.<INodeRelation> emptyList());
				} else {
					clipboard.setRelations(aRelations);
				}
			}

			@Override
			public void relationsRemoved(INode aSource, Collection<INodeRelation> aRelations) {
				// NOP
			}
		});
		return pastedRelations;
	}

	protected Collection<INodeRelation> createRelations(final INode pasteTarget, Collection<INodeRelation> copiedRelations) {
		Double zoom = pasteTarget.getProperty(PropertyDescriptors.CURRENT_ZOOM);
		Pos base = getCenter(copiedRelations);
		// Without pos, the fixed offset is (30,30). Otherwise pos is unzoomed and the group center
		// is moved onto it. For example, pos (200,100) at zoom 2.0 with center (50,25) gives
		// (100,50)-(50,25)=(50,25).
		Pos delta = pos == null ? Pos.create(30, 30) : pos.div(zoom).minus(base);
		Collection<INodeRelation> pastedRelations = new ArrayList<INodeRelation>(copiedRelations.size());
		for (INodeRelation copiedRelation : copiedRelations) {
			// Pasting into a copied node or its subtree shows an error and aborts the whole paste,
			// discarding copies already made.
			if (contains(pasteTarget, copiedRelation)) {
				MessageDialogUtils.openError(ModelMessages.destinationFolderIsSubFolder);
				return Collections.emptyList();
			}
			INode pastedNode = INodeUtils.copy(copiedRelation.getTarget(), false, true, null);
			// A null copy is skipped silently, so fewer relations than clipboard entries may be
			// pasted.
			if (pastedNode != null) {
				// Copy bendpoints with translation to adjust to new position, needed correction when tree is zoomed.
				pastedNode.addPropertyValue(PropertyDescriptors.BENDPOINTS, pastedNode.getProperty(PropertyDescriptors.BENDPOINTS).plus(delta));
				// The new relation keeps the copied relation's type and property values, but has a
				// new id and pasteTarget as its source.
				INodeRelation pastedRelation = NodeRelationFactories.INSTANCE.create(copiedRelation.getType(), SequenceUtils.next(), pasteTarget, pastedNode, copiedRelation
						.getPropertyValues());
				// Adjust paste position to include zoom factor for correct position in canvas.
				pastedRelation.addPropertyValue(PropertyDescriptors.POSITION, pastedRelation.getProperty(PropertyDescriptors.POSITION).plus(delta));
				pastedRelations.add(pastedRelation);
			}
		}
		return pastedRelations;
	}

	/**
	 * Clipboard have to contain data AND paste target should not be in clipboard.
	 * 
	 * @see com.dorvevia.studio.client.model.ui.actions.edit.ACreateNodeRelationAction#customIsEnabled()
	 */
	@Override
	protected final boolean customIsEnabled() {
		// The type check runs first. The containment check uses the same subtree search as the
		// paste itself.
		if (!super.customIsEnabled() || clipboard.getRelations().isEmpty() || contains(getParent(), clipboard.getRelations())) {
			return false;
		}
		return true;
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.edit.ACreateNodeRelationAction#getChildrenTypes()
	 */
	@Override
	protected Collection<TypeDescriptor> getChildrenTypes() {
		Set<TypeDescriptor> types = new HashSet<TypeDescriptor>();
		for (INodeRelation relation : clipboard.getRelations()) {
			types.add(relation.getTarget().getType());
		}
		return types;
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.common.AAction#getImageDescriptorPath()
	 */
	@Override
	protected final String getImageDescriptorPath() {
		return "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/paste_edit.gif";
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.edit.ACreateNodeRelationAction#getParent()
	 */
	@Override
	protected INode getParent() {
		// Unlike the base class, an empty selection does not fall back to the repository.
		return getInput().getSelection().getTarget();
	}
}
