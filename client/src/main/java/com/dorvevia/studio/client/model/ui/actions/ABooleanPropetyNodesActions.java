/*
 * Base class for actions that set one boolean property on the target of every selected relation.
 * The action accepts single and multiple selections and needs the CAN_UPDATE ACL right. getValue
 * gives the value that running would write, and the label, plus the accelerator and icon in
 * subclasses, are all chosen from it. internalRun writes that value to every target and returns a
 * PropertiesUndoHandler built before any write.
 */
package com.dorvevia.studio.client.model.ui.actions;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.PropertiesUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ABooleanPropetyNodesActions extends AACLRepositoryAction {

	private final PropertyDescriptor<Boolean> descriptor;

	private final String trueText;
	private final String falseText;

	public ABooleanPropetyNodesActions(IRepository input, PropertyDescriptor<Boolean> descriptor, String trueText, String falseText) {
		// The label is left empty because getText supplies the text from the current value.
		super("", input);
		this.descriptor = descriptor;
		this.trueText = trueText;
		this.falseText = falseText;
		this.setSelectionMultiAccepted(true);
		this.setSelectionSingleAccepted(true);
		this.setACLRightNeeded(ACLPropertyDescriptors.CAN_UPDATE);
	}

	@Override
	public abstract int getAccelerator();

	@Override
	public final String getText() {
		if (this.getValue()) {
			return this.trueText;
		} else {
			return this.falseText;
		}
	}

	@Override
	protected final boolean customIsEnabled() {
		return true;
	}

	@Override
	protected abstract String getImageDescriptorPath();

	/**
	 * Returns the negation of the shared value when all targets agree, and the negated default
	 * otherwise. For example, three nodes all true give false, one true and one false give
	 * !default, and an empty selection also gives !default.
	 */
	protected boolean getValue() {
		Boolean singleValue = null;
		for (final INodeRelation relation : this.getInput().getSelections()) {
			boolean v = relation.getTarget().getProperty(this.descriptor);
			if (singleValue == null) {
				singleValue = v;
			} else if (singleValue != v) {
				// Mixed values stop the loop early, because later nodes cannot change the outcome.
				return !this.descriptor.defaulValue;
			}
		}
		return singleValue == null ? !this.descriptor.defaulValue : !singleValue;
	}

	@Override
	protected final IUndoHandler internalRun() {
		// This is read before any write, because writing changes what getValue would return and
		// all nodes must get the same value.
		boolean value = this.getValue();
		Collection<INode> nodes = new ArrayList<INode>(this.getInput().getSelections().size());
		for (final INodeRelation selection : this.getInput().getSelections()) {
			nodes.add(selection.getTarget());
		}
		// The handler is created before the loop below changes any node.
		PropertiesUndoHandler undo = new PropertiesUndoHandler(nodes, this.descriptor);
		for (final INode node : nodes) {
			node.addPropertyValue(this.descriptor, value);
		}
		return undo;
	}

}
