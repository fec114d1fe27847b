/*
 * Converts model-context events into notifications for the sessions that have the affected context
 * open. onChange reads the context of the event source and, depending on the event type, sends
 * either to every session of that context or, through the filtered path, only to the sessions that
 * WhatsUpEventFilter does not suppress for that context. Status changes, removals and asynchronous
 * child syncs always take the unfiltered path. Updates, additions and synchronous syncs take the
 * filtered path.
 */
package com.dorvevia.studio.map.server.business.context.model.whatsup.listener;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.context.impl.ModelContextHolder;
import com.dorvevia.studio.map.server.business.context.model.WithContext;
import com.dorvevia.studio.map.server.business.context.model.whatsup.filter.WhatsUpEventFilter;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.WhatsUpEventType;
import com.dorvevia.studio.map.server.model.observer.EventListener;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.session.whatsup.WhatsUpNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class WhatsUpElementListener extends AComponent implements EventListener {

  @Autowired
  private ModelContextHolder contextHolder;

  @Autowired
  private WhatsUpEventFilter whatsupEventFilter;

  @Autowired
  private WhatsUpNotifier whatsupNotifier;

  /**
   * Defaults to true when the property is unset, and decides which path SYNC_CHILDREN events take.
   */
  @Value("${resource.synchro.async.enable:true}")
  private boolean asyncResourceSynchro;

  public WhatsUpEventFilter getEventFilter() {
    return whatsupEventFilter;
  }

  public void onChange(Event event, Transaction transaction) {
    onChange(event);
  }

  public void onChange(Event event) {
    // Events whose source has no context are ignored, because the context id decides who receives
    // the event.
    if (event.getSource() instanceof WithContext) {
      WithContext source = (WithContext) event.getSource();

      switch (event.getType()) {
        case UPDATE_STATUS_RESOURCE:
        case UPDATE_STATUS_INHERITED:
          // Status events report the source itself with the STATUS type, once per event, instead
          // of once per targeted model.
          fireWhatsUpEvent(WhatsUpEventType.UPDATE, source.getContext().getId(),
              source.getContext().getContextId(), source.getId(), StudioType.STATUS.id,
              event.getType().getName());
          break;
        case UPDATE_SELF:
          for (Model model : event.getTargetedObjects()) {
            fireWhatsUpEventFiltered(WhatsUpEventType.UPDATE, source.getContext().getId(),
                source.getContext().getContextId(), model.getId(), model.getType(),
                event.getType().getName());
          }
          break;
        case SYNC_CHILDREN:
          for (Model model : event.getTargetedObjects()) {
            // With asynchronous sync, created children go to every session of the context
            // regardless of the filter; otherwise filtered sessions are skipped.
            if (asyncResourceSynchro) {
              fireWhatsUpEvent(WhatsUpEventType.CREATE, source.getContext().getId(),
                  source.getContext().getContextId(), model.getId(), model.getType(),
                  event.getType().getName());
            } else {
              fireWhatsUpEventFiltered(WhatsUpEventType.CREATE, source.getContext().getId(),
                  source.getContext().getContextId(), model.getId(), model.getType(),
                  event.getType().getName());
            }
          }
          break;
        case ADD_CHILD:
        case ADD_PARENT:
          for (Model model : event.getTargetedObjects()) {
            fireWhatsUpEventFiltered(WhatsUpEventType.CREATE, source.getContext().getId(),
                source.getContext().getContextId(), model.getId(), model.getType(),
                event.getType().getName());
          }
          break;
        case REMOVE_CHILD:
        case REMOVE_PARENT:
          for (Model model : event.getTargetedObjects()) {
            fireWhatsUpEvent(WhatsUpEventType.DELETE, source.getContext().getId(),
                source.getContext().getContextId(), model.getId(), model.getType(),
                event.getType().getName());
          }
          break;
      }
    }
  }

  /**
   * Sends one event carrying gate id, context id and source event name as properties. When no
   * session has the context open, the event goes to all sessions instead of none.
   */
  private void fireWhatsUpEvent(WhatsUpEventType eventType, long gateId, String contextId,
      long sourceId, int sourceType, String eventName) {

    Map<String, String> properties = new HashMap<>(3);
    properties.put("gateId", String.valueOf(gateId));
    properties.put("contextId", contextId);
    properties.put("sourceEventName", eventName);
    Collection<String> sessions = contextHolder.getSessionTokensForContextId(contextId);
    if (sessions.isEmpty()) {
      whatsupNotifier.fireWhatsUpEventToAll(eventType, sourceType, sourceId, properties);
    } else {
      whatsupNotifier.fireWhatsUpEvent(eventType, sessions, sourceType, sourceId, properties);
    }
  }

  /**
   * Unlike fireWhatsUpEvent, this never broadcasts: if every session is filtered, or none has the
   * context open, the notifier is called with an empty list. Example: tokens A and B are on
   * context C and A is filtered for C, so only B is notified.
   */
  private void fireWhatsUpEventFiltered(WhatsUpEventType eventType, long gateId, String contextId,
      long eventTargetId, int eventTargetType, String eventName) {
    Collection<String> allSessions = contextHolder.getSessionTokensForContextId(contextId);

    Collection<String> sessions = new ArrayList<>(allSessions.size());
    for (String sessionToken : allSessions) {
      if (!getEventFilter().isFiltered(sessionToken, contextId)) {
        sessions.add(sessionToken);
      }
    }

    Map<String, String> properties = new HashMap<>(3);
    properties.put("gateId", String.valueOf(gateId));
    properties.put("contextId", contextId);
    properties.put("sourceEventName", eventName);
    whatsupNotifier.fireWhatsUpEvent(eventType, sessions, eventTargetType, eventTargetId,
        properties);
  }

}
