/*
 * Broadcasts server status property changes to every session as MESSAGE events. It subscribes to
 * the server status repository after construction and unsubscribes before destruction, so
 * notifications stop once the bean is torn down.
 */
package com.dorvevia.studio.map.server.business.context.model.whatsup.listener;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.repo.register.ServerStatusRepository;
import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.SystemProperty;
import com.dorvevia.studio.map.server.model.observer.PropertyListener;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.session.whatsup.WhatsUpNotifier;

import org.springframework.beans.factory.annotation.Autowired;

public class WhatsUpServerStatusListener extends AComponent implements PropertyListener {

  @Autowired
  private WhatsUpNotifier whatsupNotifier;
  @Autowired
  private ServerStatusRepository serverStatusRepository;

  @Override public void notify(SystemProperty parameter, Transaction transaction) {
    // The property's own type is used as the event type, and the source id is always 0.
    whatsupNotifier.fireWhatsUpEventToAll(parameter.getType(), StudioType.MESSAGE.id, 0L,
        parameter.getProperties());
  }

  @Override protected void internalPostConstruct() {
    serverStatusRepository.registerListener(this);
  }

  @Override protected void internalPreDestroy() {
    serverStatusRepository.unregisterListener(this);
  }
}
