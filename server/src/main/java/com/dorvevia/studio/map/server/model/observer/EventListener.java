/*
 * Receives events from an EventPropagator; the transactional overload is used when the notifier
 * supplies a Transaction.
 */
package com.dorvevia.studio.map.server.model.observer;

import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

public interface EventListener {

    public void onChange(Event event);

    public void onChange(Event event, Transaction transaction);
}
