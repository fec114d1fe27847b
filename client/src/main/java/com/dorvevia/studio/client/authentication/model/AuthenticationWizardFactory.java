/*
 * Singleton wizard factory that builds the creation dialog for authentication profiles.
 * createDialog obtains a scheduler, event manager and the two web services from the Eclipse
 * context and passes them to a single ProfileWizardPage. It hands the relation to the dialog as
 * its input. Relations whose target is not a profile get null. getSupportedTypes advertises
 * PROFILE, the one type createDialog handles.
 */
package com.dorvevia.studio.client.authentication.model;

import com.dorvevia.studio.client.authentication.messages.AuthenticationMessages;
import com.dorvevia.studio.client.authentication.model.service.ws.AuthenticationWebService;
import com.dorvevia.studio.client.authentication.model.service.ws.DisconnectionWebService;
import com.dorvevia.studio.client.authentication.ui.wizard.ProfileWizardPage;
import com.dorvevia.studio.client.commons.Scheduler;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.IWizardFactory;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Wizard factory for common authentication model objects.
 *
 */
public enum AuthenticationWizardFactory implements IWizardFactory {
	/**
	 * Unique instance.
	 */
	INSTANCE;

	@Override
	public CustomWizardDialog createDialog(final INodeRelation input, final IEclipseContext context) {
		// All four objects are created before the type check, so they are built even when the
		// method goes on to return null.
		final Scheduler scheduler = ContextInjectionFactory.make(Scheduler.class, context);
		final BrokerEventManager eventManager = ContextInjectionFactory.make(BrokerEventManager.class, context);
		final DisconnectionWebService dws = ContextInjectionFactory.make(DisconnectionWebService.class, context);
		final AuthenticationWebService aws = ContextInjectionFactory.make(AuthenticationWebService.class, context);
		// Compares by reference, which relies on the PROFILE constant being the descriptor
		// instance set on profile nodes.
		if (input.getTarget().getType() == AuthenticationTypes.PROFILE) {
			final CustomWizard wizard = new CustomWizard(AuthenticationMessages.createProfile);
			wizard.registerPage(new ProfileWizardPage(scheduler, aws, dws, eventManager));
			final CustomWizardDialog dialog = new CustomWizardDialog(wizard);
			// The single relation is wrapped in a one-element list, as setInput takes a list.
			dialog.setInput(Arrays.asList(input));
			return dialog;
		}
		// Any other target type yields no dialog, so callers must check for null.
		return null;
	}

	@Override
	public Collection<TypeDescriptor> getSupportedTypes() {
		return Arrays.asList(AuthenticationTypes.PROFILE);
	}

}
