package com.dorvevia.studio.client.model.ui.actions.edit;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.ARepositoryAction;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.Assert;

/**
 * Add abstraction layer for {@link ARepositoryAction} to check if selected nodes
 * can be preformed as action
 * 
 * A selection will be considered as valid if none of selected {@link INode} are
 * in {@link #excludedTypes}. If {@link #supportedTypes} is not empty, AND if
 * all selected node are in {@link #supportedTypes}
 * 
 */
public abstract class AACLRepositoryAction extends ARepositoryAction {
	protected final Collection<TypeDescriptor> excludedTypes;
	protected final Collection<TypeDescriptor> supportedTypes;

	protected PropertyDescriptor<Boolean> aclRightNeeded;
	private boolean singleSelectionAccepted;
	private boolean emptySelectionAccepted;
	private boolean multiSelectionAccepted;
	private boolean isACLAppliedOnSource;
	private boolean isACLAppliedOnTarget;
	private boolean blockCreateInReadOnly;

	public AACLRepositoryAction(String text, IRepository input) {
		super(text, input);
		excludedTypes = new ArrayList<TypeDescriptor>(20);
		supportedTypes = new ArrayList<TypeDescriptor>(20);
		// ACL checks default to the relation target; source checking is opt-in through
		// setACLAppliedOnSource.
		setACLAppliedOnTarget(true);
		Assert.isNotNull(getInput());
	}

	/**
	 * Add {@link TypeDescriptor} that will disable action execution when
	 * concerned node(s) is(are) involved
	 */
	protected void addExcludedTypes(Collection<TypeDescriptor> aTypes) {
		excludedTypes.addAll(aTypes);
	}

	/**
	 * Add {@link TypeDescriptor} for which action can be run. If supported types
	 * are not empty, all selected node should be member of this supported types,
	 * if any selected node is of one excluded type, action execution will be disabled
	 */
	protected void addSupportedTypes(Collection<TypeDescriptor> aTypes) {
		supportedTypes.addAll(aTypes);
	}

	/**
	 * Additional check performed once all selections passed the ACL and type checks.
	 */
	protected boolean customIsEnabled() {
		return true;
	}

	/**
	 * @see com.dorvevia.studio.client.model.ui.actions.common.ARepositoryAction#isEnabled()
	 */
	@Override
	public final boolean isEnabled() {
		// Each selection size needs its own opt-in: all three flags start false, so a subclass
		// that sets none of them is never enabled.
		if ((selectionEmpty() && !emptySelectionAccepted) || (selectionSingle() && !singleSelectionAccepted) || (selectionMultiple() && !multiSelectionAccepted)) {
      		return false;
      	}
     		
		// Every selected relation must pass every check; the first failing one disables the
		// action, and an accepted empty selection skips this loop entirely.
		for (INodeRelation relation : getInput().getSelections()) {

			// Check if selections are not read only or source of target of a
			// relation concerned by ACL right have not this right.
			if (aclRightNeeded != null) {
				// Is there an explicit readOnly flag
				if (relation.getTarget().getProperty(PropertyDescriptors.READ_ONLY) &&
						(aclRightNeeded == ACLPropertyDescriptors.CAN_DELETE || (aclRightNeeded == ACLPropertyDescriptors.CAN_CREATE && blockCreateInReadOnly))) {
					return false;
				}
				// Only an explicit FALSE denies the right; a null or missing ACL value lets the
				// check pass.
				if ((isACLAppliedOnSource && Boolean.FALSE.equals(relation.getSource().getProperty(aclRightNeeded))) ||
						(isACLAppliedOnTarget && Boolean.FALSE.equals(relation.getTarget().getProperty(aclRightNeeded)))) {
					return false;
				}
			}
			
			if (excludedTypes.contains(relation.getTarget().getType())) {
				return false;
			}

			// An empty supported list means any type not excluded is allowed.
			if (!supportedTypes.isEmpty() && !supportedTypes.contains(relation.getTarget().getType())) {
				return false;
			}
		}
		// Subclass checks run last, so they can rely on the selection count and the ACL and type
		// checks having passed.
		if (!customIsEnabled()) {
			return false;
		}
		return true;
	}

	protected final void setACLAppliedOnSource(boolean aValue) {
		isACLAppliedOnSource = aValue;
	}

	private final void setACLAppliedOnTarget(boolean aValue) {
		isACLAppliedOnTarget = aValue;
	}

	protected final void setACLRightNeeded(PropertyDescriptor<Boolean> aValue) {
		aclRightNeeded = aValue;
	}

	public void setBlockCreateInReadOnly(boolean blockCreateInReadOnly) {
		this.blockCreateInReadOnly = blockCreateInReadOnly;
	}

	protected final void setSelectionEmptyAccepted(boolean aValue) {
		emptySelectionAccepted = aValue;
	}

	protected final void setSelectionMultiAccepted(boolean aValue) {
		multiSelectionAccepted = aValue;
	}

	protected final void setSelectionSingleAccepted(boolean aValue) {
		singleSelectionAccepted = aValue;
	}
}
