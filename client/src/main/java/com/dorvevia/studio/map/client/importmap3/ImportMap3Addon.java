/*
 * Offers the Map 3 import action in the gate action set only while a user is logged in. After
 * construction it subscribes to authentication events and registers an error popup for the
 * geographic view, linked to a troubleshooter page. On login it authenticates the Extractor with
 * the current ACL user and, if that succeeds, contributes this addon; on logout it withdraws the
 * contribution. contribute then inserts the action, between two separators, into the gate actions.
 */
package com.dorvevia.studio.map.client.importmap3;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.SeparatorAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetContributor;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;
import com.dorvevia.studio.map.client.gates.model.GateRepositoryDecorator;
import com.dorvevia.studio.map.client.gates.ui.GateActionSetDescriptor;
import com.dorvevia.studio.map.client.importmap3.extractor.Extractor;
import com.dorvevia.studio.map.client.importmap3.messages.ImportMap3Messages;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * This addon contributes an import from map 3 action to the gate actions
 */
public class ImportMap3Addon extends AuthenticationEventHandler implements ActionSetContributor {

	private static String GEOLOC_IMPORT_TROUBLESHOOTER = "https://documentation.example/troubleshooter/index.html#an-error-occured-when-i-open-a-geographic-view";
	private final IEclipseContext context;
	private final BrokerEventManager eventManager;

	/**
	 * Constructor
	 */
	@Inject
	public ImportMap3Addon(IEclipseContext context, BrokerEventManager eventManager) {
		this.eventManager = eventManager;
		this.context = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorvevia.studio.client.model.ui.actionsets.ActionSetContributor#contribute(java.util.List,
	 * org.eclipse.e4.core.contexts.IEclipseContext)
	 */
	@Override
	public void contribute(List<StudioAction> actions, IEclipseContext context) {
		// Built from the context passed in, not the addon's own field, and used as the action's
		// input repository.
		IRepository gateRepository = ContextInjectionFactory.make(GateRepositoryDecorator.class,
				context);
		// Each insert goes two from the end of the current list, so the three items land in order
		// just before the last two existing actions: [A,B,C,D] becomes [A,B,sep,import,sep,C,D].
		// The list must hold at least two actions, or the index is negative.
		actions.add(actions.size() - 2, SeparatorAction.INSTANCE);
		actions.add(actions.size() - 2, new ImportMap3Action(gateRepository, context));
		actions.add(actions.size() - 2, SeparatorAction.INSTANCE);
	}

	/**
	 * Method executed after constructing an instance of this class
	 * 
	 * @param eventManager the event manager
	 */
	@PostConstruct
	public void postConstruct(BrokerEventManager eventManager) {
		// Subscribing on the authentication topic is what makes loggedIn and loggedOut run;
		// preDestroy unsubscribes the same handler.
		eventManager.subscribe("studio/authentication", true, this);
		eventManager.async(ExceptionEvent.registerException(ImportMap3Messages.geolocViewErrorPopup,
				GEOLOC_IMPORT_TROUBLESHOOTER));
		eventManager.async(LogEvent.trace(getClass(), "Import Map 3 addon loaded"));
	}

	/**
	 * Method executed before destroying this instance
	 * 
	 * @param eventManager the event manager
	 */
	@PreDestroy
	public void preDestroy(BrokerEventManager eventManager) {
		eventManager.unsubscribe(this);
		eventManager.async(LogEvent.trace(getClass(), "Import Map 3 addon destroyed"));
	}

	@Override
	protected void loggedIn() {
		try {
			IEclipseContext topContext = ContextUtils.getTopContext(context);
			ACLUser user = topContext.get(ACLUser.class);
			// Authentication comes first, so if it throws, the contribution is skipped and the
			// action is not offered. Such failures are reported only when trace logging is
			// enabled.
			Extractor.authenticate(user);
			ActionSetDescriptor.contribute(GateActionSetDescriptor.class, this);
		} catch (Exception e) {
			if (LogEvent.LOG_LEVEL.shouldLog(LogEvent.LogLevel.TRACE)) {
				eventManager.async(new ExceptionEvent(e));
			}
		}
	}

	@Override
	protected void loggedOut() {
		ActionSetDescriptor.uncontribute(GateActionSetDescriptor.class, this);
	}
}
