package com.dorvevia.studio.client.model.ui.actions.edit;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.acl.ACLUtils;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Action to create a new node and its relation through a wizard window.
 */
public class WizardCreateNodeRelationAction extends ACreateNodeRelationAction {

	private final IEclipseContext context;
	private final TypeDescriptor nodeType;
	private final TypeDescriptor relationType;
	private final ACLUtils utils;


	/**
	 * General constructor without a custom static name for the action.
	 * @param repository The repository where to create a new node and relation on a wizard window.
	 * @param context The context leading the creating of this action
	 * @param nodeType The node type to create
	 * @param relationType The relation type to create between the parent and the new node
	 */
	public WizardCreateNodeRelationAction(IRepository repository, IEclipseContext context, TypeDescriptor nodeType, TypeDescriptor relationType,
	                                      boolean empty) {
		this(CommonsMessages.keywordAdd, repository, context, nodeType, relationType, empty);
	}


	/**
	 * General constructor with a custom static name for the action.
	 * @param text The suggested text to display in the menu
	 * @param repository The repository where to create a new node and relation on a wizard window.
	 * @param context The context leading the creating of this action
	 * @param nodeType The node type to create
	 * @param relationType The relation type to create between the parent and the new node
	 */
	public WizardCreateNodeRelationAction(String text, IRepository repository, IEclipseContext context, TypeDescriptor nodeType,
	                                      TypeDescriptor relationType, boolean empty) {
		super(text, repository);
		this.context = context;
		this.nodeType = nodeType;
		this.relationType = relationType;
		setSelectionEmptyAccepted(empty);
		this.utils = ContextInjectionFactory.make(ACLUtils.class, context);
	}


	/**
	 * The new node takes a fresh sequence id and the repository returned by getInput(). The third
	 * argument is passed as null.
	 */
	protected INode createNode() {
		return NodeFactories.INSTANCE.create(nodeType, SequenceUtils.next(), null, getInput());
	}


	@Override
	protected Collection<INodeRelation> createRelations() {
		// Each step can stop the creation. If the node or relation factory returns null, or the
		// wizard is closed without OK, an empty list is returned and nothing is created.
		final INode child = createNode();
		if (child == null) {
			return Collections.emptyList();
		} else {
			// The relation takes its own sequence id, separate from the node's. It starts with a
			// POSITION property taken from pos.
			final INodeRelation relation = NodeRelationFactories.INSTANCE.create(relationType, SequenceUtils.next(),
					getParent(), child, Arrays.asList(new PropertyValue(PropertyDescriptors.POSITION, pos))
			);
			if (relation == null) {
				return Collections.emptyList();
			} else {
				// The wizard edits the relation in place. Only a dialog that exists and is
				// confirmed with OK lets the relation through.
				final WizardDialog dialog = WizardFactories.INSTANCE.createDialog(relation, context);
				if ((dialog != null) && (dialog.open() == Window.OK)) {
					return Arrays.asList(relation);
				} else {
					return Collections.emptyList();
				}
			}
		}
	}


	@Override
	protected boolean customIsEnabled() {
		// The inherited checks run first. The ACL lookup only happens when they all pass.
		if (!super.customIsEnabled()) {
			return false;
		}

		// This checks the create right on the node type itself, not on a particular object, using
		// the -1 id.
		return utils.can(ACLPropertyDescriptors.CAN_CREATE, nodeType, -1L, true);
	}


	@Override
	protected Collection<TypeDescriptor> getChildrenTypes() {
		// This action only ever creates the single configured node type.
		return Arrays.asList(nodeType);
	}


	@Override
	protected String getImageDescriptorPath() {
		// The type's small image is used when it is not null, empty or blank. Otherwise the
		// inherited icon is used.
		return StringUtils.firstNotNullEmptyOrBlank(nodeType.getSmallImage(), super.getImageDescriptorPath());
	}
}
