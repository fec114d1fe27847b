/*
 * Contributes gate export and import actions to the gate action set. The constructor registers the
 * addon with GateActionSetDescriptor, and contribute inserts the actions when called; the
 * lifecycle methods only log.
 */
package com.dorvevia.studio.map.client.importexport;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.SeparatorAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetContributor;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;
import com.dorvevia.studio.map.client.gates.model.GateRepositoryDecorator;
import com.dorvevia.studio.map.client.gates.ui.GateActionSetDescriptor;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class ImportExportAddon implements ActionSetContributor {
	@Inject
	public ImportExportAddon() {
		ActionSetDescriptor.contribute(GateActionSetDescriptor.class, this);
	}
	
	@Override
	public void contribute(List<StudioAction> actions, IEclipseContext context) {
		// The repository is built from the context as a GateRepositoryDecorator and shared by both
		// actions.
		IRepository repository  = (IRepository) ContextInjectionFactory.make(GateRepositoryDecorator.class, context);
		BrokerEventManager eventManager = ContextInjectionFactory.make(BrokerEventManager.class, context);
		// Each insert lands at size-2, so the four entries end up in order just before the last
		// two existing actions: [A,B,C,D] becomes [A,B,sep,export,import,sep,C,D]. A list with
		// fewer than two actions makes add throw IndexOutOfBoundsException.
		actions.add(actions.size() - 2, SeparatorAction.INSTANCE);
		actions.add(actions.size() - 2, new GateExportAction(repository, eventManager, context));
		actions.add(actions.size() - 2, new GateImportAction(repository, eventManager, context));
		actions.add(actions.size() - 2, SeparatorAction.INSTANCE);
	}
	
	@PostConstruct
	public void postConstruct(BrokerEventManager eventManager) {
		eventManager.async(LogEvent.trace(this.getClass(), "Import Export addon loaded"));
	}
	
	@PreDestroy
	public void preDestroy(BrokerEventManager eventManager) {
		eventManager.async(LogEvent.trace(this.getClass(), "Import Export addon destroyed"));
	}
}
