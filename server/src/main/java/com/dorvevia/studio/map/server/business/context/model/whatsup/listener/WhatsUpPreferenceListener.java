/*
 * Turns preference changes into notifications for connected sessions. After construction it
 * registers with the event propagator of the preference repository. For each targeted model it
 * collects the tokens of sessions whose ACL groups allow the model and that the ACL event filter
 * does not suppress. It then sends one event for each scope model.
 */
package com.dorvevia.studio.map.server.business.context.model.whatsup.listener;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.context.model.whatsup.filter.WhatsUpAclEventFilter;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.WhatsUpEventType;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IScopeBusiness;
import com.dorvevia.studio.map.server.model.observer.EventListener;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;
import com.dorvevia.studio.map.server.session.whatsup.WhatsUpNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;

@DependsOn("scopeRepoImpl")
public class WhatsUpPreferenceListener extends AComponent implements EventListener {

  @Autowired
  private StudioSessionHolder sessionHolder;

  @Autowired
  private WhatsUpNotifier whatsupNotifier;

  @Autowired
  private WhatsUpAclEventFilter eventFilter;

  @Autowired
  private RepositoryRegistery registry;

  /**
   * Gives callers the filter consulted here, so they can suppress or restore a session's
   * preference notifications.
   */
  public WhatsUpAclEventFilter getEventFilter() {
    return eventFilter;
  }

  /**
   * The transaction is not used.
   */
  public void onChange(Event event, Transaction transaction) {
    onChange(event);
  }

  public void onChange(Event event) {
    for (Model model : event.getTargetedObjects()) {

      Collection<String> sessionToWhatsUp = new ArrayList<>(sessionHolder.getSessionList().size());

      for (StudioSession session : sessionHolder.getSessionList()) {
        if (model.isAllowed(session.getUser().getAclGroups()) && !eventFilter
            .isFiltered(session.getToken())) {
          sessionToWhatsUp.add(session.getToken());
        }
      }

      // Only scope models are notified; any other targeted model is skipped after its recipients
      // have been collected.
      if (!(model instanceof IScopeBusiness)) {
        continue;
      }
      IScopeBusiness scope = (IScopeBusiness) model;
      Map<String, String> properties = new HashMap<>(2);
      properties.put("targetType", String.valueOf(scope.getTargetType()));
      properties.put("targetId", String.valueOf(scope.getTargetId()));
      // Any event type other than update or remove preference is reported as CREATE.
      WhatsUpEventType whatsUpEventType = WhatsUpEventType.CREATE;
      switch (event.getType()) {
        case UPDATE_PREFERENCE:
          whatsUpEventType = WhatsUpEventType.UPDATE;
          break;
        case REMOVE_PREFERENCE:
          whatsUpEventType = WhatsUpEventType.DELETE;
          break;
      }
      // The event is keyed by the scope's target id under the PREFERENCE resource, and the target
      // type and id are repeated as properties.
      whatsupNotifier.fireWhatsUpEvent(whatsUpEventType, sessionToWhatsUp, Resource.PREFERENCE.id,
          scope.getTargetId(), properties);
    }

  }

  /**
   * Registering here, after injection, means the registry field is set before it is used.
   */
  @Override protected void internalPostConstruct() throws RepositoryException {
    registry.getRepository(Resource.PREFERENCE).getEventPropagator().registerListener(this);
  }
}
