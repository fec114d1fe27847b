package com.dorvevia.studio.map.client.status.ui;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.sync.SyncEvent;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import org.eclipse.e4.core.di.annotations.Execute;

/**
 * handler used to refresh statuses from server view.
 */
public final class RefreshStatusHandler {

  /**
   * Refreshes the status.
   * @param eventManagerP
   * the event manager used to send an event to the server.
   */
  @Execute
  public static final void refresh(final BrokerEventManager eventManagerP) {
    eventManagerP.async(new SyncEvent(SyncEvent.SyncAction.UPDATE, StatusTypes.STATUS.getId(),
        Long.MAX_VALUE));
  }

}
