/*
 * Base for actions that turn selected monitored elements into command nodes and add them to the
 * command repository. Enabling needs the configured ACL right on the command type, plus a selected
 * element, or one below it, that the subclass's isFlagged accepts. Running builds one command per
 * selection and lets the user edit the first in a wizard dialog. It then applies those edits to
 * every command, copies commands to flagged descendant hosts and services when RECURSIVE is set,
 * and records them all. Subclasses supply only the command type and the flag test.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.acl.ACLUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringPropertyDescriptors;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.window.Window;

/**
 * Base class for Centreon monitoring actions
 *
 */
public abstract class AMonitoringAction extends AACLRepositoryAction {

	/**
	 * Only hosts and services ever receive recursive copies, although any monitored element may be
	 * selected. Other selected types just act as roots whose descendants are searched.
	 */
	protected static final Collection<TypeDescriptor> COMMANDABLE_TYPES = Arrays.asList(
			ElementTypes.ELEMENT_HOST, ElementTypes.ELEMENT_SERVICE);
	/**
	 * Owns every command node created here and receives the finished commands in addToRepository.
	 */
	protected final IRepository commandRepository;
	private final IEclipseContext context;

	/**
	 * Constructor
	 * 
	 * @param text
	 * @param input
	 * @param commandRepositoryDecorator
	 * @param parentContext
	 */
	protected AMonitoringAction(final String text, final IRepository input,
			final IRepository commandRepositoryDecorator, final IEclipseContext parentContext) {
		super(text, input);
		setSelectionMultiAccepted(true);
		setSelectionSingleAccepted(true);
		setACLRightNeeded(ACLPropertyDescriptors.CAN_READ);
		addSupportedTypes(ElementTypes.getAllMonitoredElements());
		this.commandRepository = commandRepositoryDecorator;
		this.context = parentContext;
	}

	@Override
	public final boolean customIsEnabled() {
		// The right is checked against the command type, not the selected elements. A fresh
		// ACLUtils is made through the injection context on every call.
		final ACLUtils aclUtils = ContextInjectionFactory.make(ACLUtils.class, context);
		if (!aclUtils.can(aclRightNeeded, getType(), null, true)) {
			return false;
		}
		// Enabled as soon as one selection, or anything below it through RELATION_HIERARCHY, is
		// flagged. An empty selection falls through to false.
		for (final INodeRelation selection : getInput().getSelections()) {
			if (isRecursiveFlagged(selection.getTarget())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Add result commands to repositories
	 * 
	 * @param commandRelations
	 */
	protected void addToRepository(final List<INodeRelation> commandRelations) {
		// Each relation runs from an element to its command. The element becomes the command's
		// SCOPE, and a new relation from the command repository to the command is what enters the
		// repository.
		for (final INodeRelation commandRelation : commandRelations) {
			// set the scope property with the corresponding element
			final INode element = commandRelation.getSource();
			final INode command = commandRelation.getTarget();
			command.addPropertyValue(PropertyDescriptors.SCOPE, element);
			final INodeRelation syntheticRelation = NodeRelationFactories.INSTANCE.create(
					commandRepository, command);
			commandRepository.addRelation(syntheticRelation);
		}
	}

	/**
	 * create recursive commands
	 * 
	 * @param parent
	 * @param parentCommand
	 * @param result
	 */
	protected void createRecursiveCommands(final INode parent,
			final INodeRelation parentCommand, final List<INodeRelation> result) {
		// Walks hierarchy and graphic hierarchy relations depth first. Each flagged host or
		// service below the parent gets a copy of parentCommand attached to it. The walk descends
		// into every child, flagged or not, so a flagged service under an unflagged group is still
		// reached.
		for (final INodeRelation relation : parent.getRelations(ElementTypes.RELATION_HIERARCHY,
				ElementTypes.RELATION_HIERARCHY_GRAPHIC)) {
			if (COMMANDABLE_TYPES.contains(relation.getTarget().getType())
					&& isFlagged(relation.getTarget())) {
				// Copied from the parent command after performDelta has run on it, so descendants
				// inherit the dialog values.
				final INodeRelation copy = INodeUtils.copy(parentCommand, relation.getTarget(),
						false, true, commandRepository, new PropertyValue[0]);
				result.add(copy);
			}
			createRecursiveCommands(relation.getTarget(), parentCommand, result);
		}
	}

	/**
	 * Get type of command to create
	 * 
	 * @return
	 */
	protected abstract TypeDescriptor getType();

	@Override
	protected final IUndoHandler internalRun() {
		// Selecting two hosts, for example, yields two relations, host1 to its command and host2
		// to its own.
		final List<INodeRelation> commands = createCommands(getType());
		// The first command stands for the whole batch in the wizard. The list is non-empty only
		// when there is at least one selection, which customIsEnabled requires.
		final INodeRelation holder = commands.get(0);
		final CustomWizardDialog dialog = WizardFactories.INSTANCE.createDialog(holder, context);
		// Cancelling discards every command, since nothing has been added to the repository yet.
		// With no dialog for this command type, the unedited holder is used as is.
		if (dialog != null && dialog.open() != Window.OK) {
			return null;
		}
		final INodeRelation dialogHolder = dialog == null ? holder : dialog
				.getInput().iterator().next();
		// createRecursiveCommands appends to this CopyOnWriteArrayList during the loop. The
		// iterator walks the snapshot taken at its start, so appended copies raise no
		// ConcurrentModificationException and are not revisited, yet all of them reach
		// addToRepository.
		for (final INodeRelation commandRelation : commands) {
			// Runs before the RECURSIVE test and the copying, both of which read the command's
			// updated values.
			INodeUtils.performDelta(commandRelation.getTarget(), dialogHolder.getTarget());
			if ((boolean) commandRelation.getTarget().getProperty(
					MonitoringPropertyDescriptors.RECURSIVE)) {
				createRecursiveCommands(commandRelation.getSource(), commandRelation, commands);
			}
		}
		addToRepository(commands);
		return null;
	}

	/**
	 * Test if the property corresponding to the command must be set for this target node
	 * 
	 * @param target
	 * @return
	 */
	protected abstract Boolean isFlagged(INode target);

	/**
	 * Create current commands for this action
	 * 
	 * @param type
	 * @return
	 */
	private List<INodeRelation> createCommands(final TypeDescriptor type) {
		// Each selection gets a new node with the next sequence id and no explicit properties,
		// created against the command repository. It is linked with the selected element as source
		// and the command as target.
		final List<INodeRelation> result = new CopyOnWriteArrayList<>();
		for (final INodeRelation selection : getInput().getSelections()) {
			final INode command = NodeFactories.INSTANCE.create(type, SequenceUtils.next(), null,
					commandRepository);
			final INodeRelation commandRelation = NodeRelationFactories.INSTANCE.create(
					selection.getTarget(), command);
			result.add(commandRelation);
		}
		return result;
	}

	/**
	 * Searches depth first along RELATION_HIERARCHY only and stops at the first flagged node.
	 * Unlike createRecursiveCommands, it ignores graphic hierarchy relations.
	 */
	private boolean isRecursiveFlagged(final INode target) {
		if (isFlagged(target)) {
			return true;
		}
		for (final INodeRelation relation : target
				.getRelations(ElementTypes.RELATION_HIERARCHY)) {
			if (isRecursiveFlagged(relation.getTarget())) {
				return true;
			}
		}
		return false;
	}

}
