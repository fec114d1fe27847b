/*
 * Builds the wizard dialog for a monitoring command relation, choosing the wizard by the type of
 * the relation's target node and giving the dialog that relation as its only input. The factory is
 * a single enum instance, and its supported-type set is filled once in the static block and handed
 * out read-only. Four command types get a wizard with one page each. Any other type yields null,
 * including the six other supported ones, and so does removing an acknowledgement whose source is
 * a service element.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.dialogs;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.IWizardFactory;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Represents a factory creating a wizard for commands.
 */
public enum CommandWizardFactory
        implements IWizardFactory {
    INSTANCE;

    /**
     * Filled only in the static block below and not changed afterwards.
     */
    private static final Set<TypeDescriptor> SUPPORTED_TYPES;

    static {
        SUPPORTED_TYPES = new HashSet<TypeDescriptor>(10);
        SUPPORTED_TYPES.add(MonitoringTypes.COMMAND_ADD_ACKNOWLEDGEMENT);
        SUPPORTED_TYPES.add(MonitoringTypes.COMMAND_REMOVE_ACKNOWLEDGEMENT);
        SUPPORTED_TYPES.add(MonitoringTypes.COMMAND_ADD_DOWNTIME);
        SUPPORTED_TYPES.add(MonitoringTypes.COMMAND_REMOVE_DOWNTIME);
        SUPPORTED_TYPES.add(MonitoringTypes.COMMAND_SCHEDULE_CHECK);
        SUPPORTED_TYPES.add(MonitoringTypes.COMMAND_FORCE_CHECK);
        SUPPORTED_TYPES.add(MonitoringTypes.COMMAND_DISABLE_NOTIFICATION);
        SUPPORTED_TYPES.add(MonitoringTypes.COMMAND_ENABLE_NOTIFICATION);
        SUPPORTED_TYPES.add(MonitoringTypes.COMMAND_ENABLE_CHECK);
        SUPPORTED_TYPES.add(MonitoringTypes.COMMAND_DISABLE_CHECK);
    }

    @Override
    public CustomWizardDialog createDialog(
            final INodeRelation input,
            final IEclipseContext context) {
        // Stays null when no branch matches, so callers get null for every type that has no dialog
        // of its own.
        CustomWizardDialog dialog = null;

        // Each branch compares the target type with equals and registers one page in a new wizard
        // titled for that command.
        if (input.getTarget().getType().equals(MonitoringTypes.COMMAND_ADD_ACKNOWLEDGEMENT)) {
            final CustomWizard wizard = new CustomWizard(MonitoringMessages.acknowledgeTitle);
            wizard.registerPage(new AddAcknowledgementWizardPage());

            dialog = new CustomWizardDialog(wizard);
        } else if (input.getTarget().getType().equals(MonitoringTypes.COMMAND_ADD_DOWNTIME)) {
            final CustomWizard wizard = new CustomWizard(MonitoringMessages.downtimeTitle);
            wizard.registerPage(new AddDowntimeWizardPage());

            dialog = new CustomWizardDialog(wizard);
        } else if (input.getTarget().getType().equals(MonitoringTypes.COMMAND_REMOVE_DOWNTIME)) {
            final CustomWizard wizard = new CustomWizard(MonitoringMessages.removeDowntimeTitle);
            wizard.registerPage(new RemoveDowntimeWizardPage());

            dialog = new CustomWizardDialog(wizard);
        } else if (input.getTarget().getType()
                .equals(MonitoringTypes.COMMAND_REMOVE_ACKNOWLEDGEMENT)) {
            // no removal wizard for an acknowledgement on a service
            if (input.getSource().getType() != ElementTypes.ELEMENT_SERVICE) {
                final CustomWizard wizard =
                                          new CustomWizard(MonitoringMessages.removeAcknowledgmentTitle);
                // The removal page is the generic one, configured only with message texts, unlike
                // the dedicated pages in the branches above.
                wizard.registerPage(new DefaultMonitoringWizardPage(
                        MonitoringMessages.removeAcknowledgmentCommentMessage,
                        MonitoringMessages.removeAcknowledgmentTitle,
                        MonitoringMessages.removeAcknowledgmentDescription));

                dialog = new CustomWizardDialog(wizard);
            }
        }

        if (dialog != null) {
            // The relation is wrapped in a one-element list, so each dialog works on exactly the
            // relation it was built for.
            dialog.setInput(Arrays.asList(input));
        }

        return dialog;
    }

    @Override
    public Set<TypeDescriptor> getSupportedTypes() {
        // Callers get a read-only view; adding or removing through it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableSet(SUPPORTED_TYPES);
    }
}
