/*
 * Turns ACL rule changes into notifications for connected sessions. After construction it
 * registers with the event propagator of the ACL rule repository. For each targeted model it
 * collects the tokens of sessions whose user ACL groups allow the model and that the shared ACL
 * filter does not suppress. It then sends one event for each ACL rule model.
 */
package com.dorvevia.studio.map.server.business.context.model.whatsup.listener;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.context.model.whatsup.filter.WhatsUpAclEventFilter;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.WhatsUpEventType;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;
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

@DependsOn("aclRuleRepoImpl")
public class WhatsUpAclListener extends AComponent implements EventListener {

  @Autowired
  private WhatsUpNotifier whatsupNotifier;

  @Autowired
  private StudioSessionHolder sessionHolder;

  @Autowired
  private WhatsUpAclEventFilter eventFilter;

  @Autowired
  private RepositoryRegistery registry;

  /**
   * The transaction is not used, so both entry points behave the same.
   */
  public void onChange(Event event, Transaction transaction) {
    onChange(event);
  }

  public void onChange(Event event) {
    for (Model model : event.getTargetedObjects()) {

      // Sized to the current session count, which is the most recipients there can be.
      Collection<String> sessionToWhatsUp = new ArrayList<>(sessionHolder.getSessionList().size());

      for (StudioSession session : sessionHolder.getSessionList()) {
        if (model.isAllowed(session.getUser().getAclGroups()) && !eventFilter
            .isFiltered(session.getToken())) {
          sessionToWhatsUp.add(session.getToken());
        }
      }

      // Recipients are collected first, but only ACL rule models produce a notification; any other
      // targeted model is skipped.
      if (!(model instanceof AclRuleBusiness)) {
        continue;
      }
      AclRuleBusiness aclRule = (AclRuleBusiness) model;
      Map<String, String> properties = new HashMap<>(3);
      properties.put("actionType", String.valueOf(aclRule.getActionType().getId()));
      properties.put("aclGroupId", String.valueOf(aclRule.getAclGroupId()));
      properties.put("targetObjectType", String.valueOf(aclRule.getTargetObjectType()));
      // Any event type other than the three resource cases below keeps this INFORMATION default.
      WhatsUpEventType whatsUpEventType = WhatsUpEventType.INFORMATION;
      switch (event.getType()) {
        case UPDATE_RESOURCE:
          whatsUpEventType = WhatsUpEventType.UPDATE;
          break;
        case REMOVE_RESOURCE:
          whatsUpEventType = WhatsUpEventType.DELETE;
          break;
        case ADD_RESOURCE:
          whatsUpEventType = WhatsUpEventType.CREATE;
          break;
      }
      // The event is keyed by the rule's target object id, not by the rule itself, and carries the
      // rule's action type, group and target type as properties.
      whatsupNotifier.fireWhatsUpEvent(whatsUpEventType, sessionToWhatsUp, Resource.ACL_RULE.id,
          aclRule.getTargetObjectId(), properties);
    }

  }

  /**
   * Registration happens here rather than in the constructor because the injected registry is set
   * only after construction.
   */
  @Override protected void internalPostConstruct() throws RepositoryException {
    registry.getRepository(Resource.ACL_RULE).getEventPropagator().registerListener(this);
  }
}
