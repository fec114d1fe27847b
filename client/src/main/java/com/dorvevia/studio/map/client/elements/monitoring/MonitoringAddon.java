/*
 * Plugs monitoring commands into the element editor and keeps the command repository tied to the
 * login session. Construction registers the addon as an action-set contributor and registers every
 * monitoring command type with the ACL utilities. Each time the element editor asks for actions,
 * contribute builds two menu groups: one for monitoring commands and one for Centreon web links.
 * After construction the addon subscribes to authentication events, and on logout it empties the
 * undecorated command repository. Before destruction it unsubscribes.
 */
package com.dorvevia.studio.map.client.elements.monitoring;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.acl.ACLUtils;
import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.SeparatorAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioActionGroup;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetContributor;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.model.ui.actionsets.ElementEditorActionSetDescriptor;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;
import com.dorvevia.studio.map.client.elements.monitoring.model.repository.CommandRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions.AddAcknowledgementAction;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions.AddDowntimeAction;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions.CentreonConfigurationAction;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions.CentreonMonitoringAction;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions.CentreonURLAction;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions.CentreonWebClientAction;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions.DisableCheckAction;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions.DisableNotificationAction;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions.EnableCheckAction;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions.EnableNotificationAction;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions.ForceCheckAction;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions.RemoveAcknowledgementAction;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions.RemoveDowntimeAction;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions.ScheduleCheckAction;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

@SuppressWarnings("restriction")
@Creatable
@Singleton
public final class MonitoringAddon extends AuthenticationEventHandler implements ActionSetContributor {

  /**
   * monitoring command repository
   */
  private final IRepository commandRepository;

  /**
   * Both arguments are injected, and because the class is a creatable singleton, the contributor
   * and ACL registrations below happen once per injector.
   */
  @Inject
  public MonitoringAddon(CommandRepositoryDecorator repository, ACLUtils utils) {
    // Kept in its decorated form so that contributed actions use it as is; only the logout cleanup
    // unwraps it.
    commandRepository = repository;
    // Registration happens in the constructor, so contribute can be called for any element editor
    // opened after this addon exists.
    ActionSetDescriptor.contribute(ElementEditorActionSetDescriptor.class, this);
    // Each command type is registered with the ACL utilities, so the access rules can resolve
    // those types.
    for (TypeDescriptor type : MonitoringTypes.getAll()) {
      utils.register(type);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.model.ui.actionsets.ActionSetContributor#contribute(java.util.List, org.eclipse.e4.core.contexts.IEclipseContext)
   */
  public void contribute(List<StudioAction> actions, IEclipseContext context) {

    // A fresh element repository is built from the caller's context on every call, so actions
    // operate on the repository of the editor that asked.
    IRepository elementRepository = ContextInjectionFactory.make(ElementRepositoryDecorator.class, context);
    // Add and remove actions are paired, and a separator sits between each pair: acknowledgement,
    // downtime, schedule/force check, enable/disable check, enable/disable notification.
    StudioActionGroup monitoringGroup = new StudioActionGroup(MonitoringMessages.monitoring);
    // Every command action receives both repositories plus the context: the element repository
    // supplies the targets and the command repository receives the created commands.
    monitoringGroup.addAction(new AddAcknowledgementAction(elementRepository, commandRepository, context));
    monitoringGroup.addAction(new RemoveAcknowledgementAction(elementRepository, commandRepository, context));
    monitoringGroup.addAction(SeparatorAction.INSTANCE);
    monitoringGroup.addAction(new AddDowntimeAction(elementRepository, commandRepository, context));
    monitoringGroup.addAction(new RemoveDowntimeAction(elementRepository, commandRepository, context));
    monitoringGroup.addAction(SeparatorAction.INSTANCE);
    monitoringGroup.addAction(new ScheduleCheckAction(elementRepository, commandRepository, context));
    monitoringGroup.addAction(new ForceCheckAction(elementRepository, commandRepository, context));
    monitoringGroup.addAction(SeparatorAction.INSTANCE);
    monitoringGroup.addAction(new EnableCheckAction(elementRepository, commandRepository, context));
    monitoringGroup.addAction(new DisableCheckAction(elementRepository, commandRepository, context));
    monitoringGroup.addAction(SeparatorAction.INSTANCE);
    monitoringGroup.addAction(new EnableNotificationAction(elementRepository, commandRepository, context));
    monitoringGroup.addAction(new DisableNotificationAction(elementRepository, commandRepository, context));
    actions.add(monitoringGroup);
    // The user is read from the top context rather than the local one, because the logged-in ACL
    // user is stored at the root.
    IEclipseContext topContext = ContextUtils.getTopContext(context);
    ACLUser user = topContext.get(ACLUser.class);    
    // Centreon actions take the user instead of the command repository; they work on the selected
    // elements and the user's rights rather than on sending commands.
    StudioActionGroup centreonGroup = new StudioActionGroup(MonitoringMessages.centreonWeb);
    centreonGroup.addAction(new CentreonConfigurationAction(elementRepository, user));
    centreonGroup.addAction(new CentreonMonitoringAction(elementRepository, user));
    centreonGroup.addAction(new CentreonWebClientAction(elementRepository, user));
    // The same action class is used twice, and the property descriptor decides which element URL
    // it opens, here the notes URL and then the action URL.
    centreonGroup.addAction(new CentreonURLAction(elementRepository, user, ResourcePropertyDescriptors.NOTES_URL));
    centreonGroup.addAction(new CentreonURLAction(elementRepository, user, ResourcePropertyDescriptors.ACTION_URL));
    actions.add(centreonGroup);
  }

  /**
   * @param eventManager
   */
  @PostConstruct
  public void postConstruct(BrokerEventManager eventManager) {
    // Subscribing to the authentication topic is what routes logout notifications to loggedOut.
    eventManager.subscribe("studio/authentication", true, this);
    eventManager.async(LogEvent.trace(getClass(), "Monitoring addon loaded"));
  }

  /**
   * @param eventManager
   */
  @PreDestroy
  public void preDestroy(BrokerEventManager eventManager) {
    // Unsubscribing stops authentication events from reaching an addon that is being destroyed.
    eventManager.unsubscribe(this);
    eventManager.async(LogEvent.trace(getClass(), "Monitoring addon destroyed"));
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.events.auth.AuthenticationEventHandler#loggedOut()
   */
  @Override
  protected void loggedOut() {
    // Commands left over from the previous session are dropped, so a new login starts with an
    // empty command repository.
    clearCommandRepository();
  }

  /**
   * clears the selection and all relations of the undecorated command repository
   */
  private void clearCommandRepository() {
    // The decorated repository is unwrapped through adapt, and the clearing is done on the
    // underlying store.
    IRepository undecoratedRepository = commandRepository.adapt(IRepository.class);
    undecoratedRepository.setSelection(this, null);
    // The current relation collection is passed straight back to removeRelations, so every
    // relation present at this moment is removed.
    undecoratedRepository.removeRelations(undecoratedRepository.getRelations());
  }
}
