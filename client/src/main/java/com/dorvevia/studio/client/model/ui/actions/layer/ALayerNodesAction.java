package com.dorvevia.studio.client.model.ui.actions.layer;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.PropertiesUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Abstract action to change the rendering layer.
 */
public abstract class ALayerNodesAction extends AACLRepositoryAction {

	/**
	 * These types are shared by every layer action and registered through register().
	 */
	private static final Set<TypeDescriptor> EXCLUDED_TYPES = new HashSet<>(20);


	/**
	 * Registers a new type to be excluded from the change of layer.
	 * @param type The type to exclude
	 */
	public static void register(TypeDescriptor type) {
		// Duplicate registrations have no effect because this is a set.
		EXCLUDED_TYPES.add(type);
	}


	protected final boolean up;


	/**
	 * Default constructor.
	 * @param text The suggested text to display in the menu
	 * @param input The repository element to change
	 * @param up True to change the layer in the top
	 */
	protected ALayerNodesAction(String text, IRepository input, boolean up) {
		super(text, input);
		setACLRightNeeded(ACLPropertyDescriptors.CAN_UPDATE);
		addExcludedTypes(EXCLUDED_TYPES);
		setSelectionSingleAccepted(true);
		setSelectionMultiAccepted(true);
		this.up = up;
	}


	@Override
	protected boolean customIsEnabled() {
		// The action is enabled only when at least one selected target would change layer. An
		// empty selection, or targets already at their layer, disable it.
		for (INodeRelation relation : getInput().getSelections()) {
			if (!getLayerName(relation).equals(relation.getTarget().getProperty(PropertyDescriptors.LAYER))) {
				return true;
			}
		}
		return false;
	}


	@Override
	protected String getImageDescriptorPath() {
		if (up) {
			return "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/layer_up.png"; //$NON-NLS-1$
		} else {
			return "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/layer_down.png"; //$NON-NLS-1$
		}
	}

	protected abstract String getLayerName(INodeRelation relation);


	@Override
	protected final IUndoHandler internalRun() {
		// The previous LAYER values are captured before any change, so undo can restore them.
		final Collection<INode> nodes = new ArrayList<>(getInput().getSelections().size());
		for(INodeRelation relation: getInput().getSelections()){
			nodes.add(relation.getTarget());
		}
		final PropertiesUndoHandler undo = new PropertiesUndoHandler(nodes, PropertyDescriptors.LAYER);

		for (INodeRelation relation : getInput().getSelections()) {
			// Each target gets its own computed layer. Targets already at their limit are written
			// again with the same value.
			relation.getTarget().addPropertyValue(PropertyDescriptors.LAYER, getLayerName(relation));
		}

		return undo;
	}
}
