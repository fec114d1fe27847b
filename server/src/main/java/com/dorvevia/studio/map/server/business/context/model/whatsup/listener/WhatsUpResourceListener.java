/*
 * Turns resource events into notifications for every session whose user ACL groups allow the
 * targeted model, with no session filter. Each targeted model produces one event, and the event
 * type decides that event's type, source and properties.
 */
package com.dorvevia.studio.map.server.business.context.model.whatsup.listener;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.WhatsUpEventType;
import com.dorvevia.studio.map.server.model.observer.EventListener;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;
import com.dorvevia.studio.map.server.session.whatsup.WhatsUpNotifier;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered under an explicit bean name; unlike the ACL and preference listeners, this class does
 * not subscribe itself to any repository.
 */
@Component("WhatsUpResourceListener")
public class WhatsUpResourceListener extends AComponent implements EventListener {

  @Autowired
  private StudioSessionHolder sessionHolder;

  @Autowired
  private WhatsUpNotifier whatsupNotifier;

  public void onChange(Event event, Transaction transaction) {
    onChange(event);
  }

  public void onChange(Event event) {
    for (Model model : event.getTargetedObjects()) {

      // Built anew for each model, because each model's ACL decides its own recipients.
      Collection<String> sessionToWhatsUp = new LinkedList<>();
      for (StudioSession session : sessionHolder.getSessionList()) {
        if (model.isAllowed(session.getUser().getAclGroups())) {
          sessionToWhatsUp.add(session.getToken());
        }
      }

      // Defaults used when the event type matches no case: a CREATE event with source type 0,
      // source id 0 and null properties.
      WhatsUpEventType whatsUpEventType = WhatsUpEventType.CREATE;
      int sourceType = 0;
      long sourceId = 0L;
      Map<String, String> properties = null;

      switch (event.getType()) {
        case UPDATE_RESOURCE:
          whatsUpEventType = WhatsUpEventType.UPDATE;
          sourceType = model.getType();
          sourceId = model.getId();
          break;
        case REMOVE_RESOURCE:
          whatsUpEventType = WhatsUpEventType.DELETE;
          sourceType = model.getType();
          sourceId = model.getId();
          break;
        case ADD_RESOURCE:
          whatsUpEventType = WhatsUpEventType.CREATE;
          sourceType = model.getType();
          sourceId = model.getId();
          break;
        // For parent links, the event source is reported as the subject and the targeted model as
        // the parent. For example, source 5 gaining parent 9 gives source id 5 with parentId "9".
        case ADD_PARENT:
          whatsUpEventType = WhatsUpEventType.CREATE;
          sourceType = event.getSource().getType();
          sourceId = event.getSource().getId();
          properties = new HashMap<>(2);
          properties.put("parentId", StringUtils.toString(model.getId()));
          properties.put("parentType", StringUtils.toString(model.getType()));
          break;
        // Mirrors ADD_PARENT, but as a DELETE event.
        case REMOVE_PARENT:
          whatsUpEventType = WhatsUpEventType.DELETE;
          sourceType = event.getSource().getType();
          sourceId = event.getSource().getId();
          properties = new HashMap<>(2);
          properties.put("parentId", StringUtils.toString(model.getId()));
          properties.put("parentType", StringUtils.toString(model.getType()));
          break;
      }

      // Sent even when no session is allowed, in which case the recipient list is empty.
      whatsupNotifier.fireWhatsUpEvent(whatsUpEventType, sessionToWhatsUp, sourceType, sourceId,
          properties);
    }
  }
}
