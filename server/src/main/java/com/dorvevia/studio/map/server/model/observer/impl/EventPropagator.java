/*
 * Holds the listeners of one source model and delivers events to them, stamping the event with
 * that source first. The listener set exists only while at least one listener is registered: it is
 * created on the first registration and reset to null by clear or by removing the last listener. A
 * listener that throws during delivery is logged, unregistered and, if it is itself a Model,
 * destroyed. Delivery then goes on to the remaining listeners. A disable switch turns both
 * delivery methods into no-ops.
 */
package com.dorvevia.studio.map.server.model.observer.impl;

import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.observer.EventListener;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventPropagator {

    private static final Logger logger = LoggerFactory.getLogger(EventPropagator.class);

    /**
     * Null means no listeners. The copy-on-write set lets delivery iterate a snapshot while
     * listeners register or unregister, even from inside onChange.
     */
    private Set<EventListener> listeners;

    private final Model source;

    /**
     * When false, events are dropped without being stamped or delivered.
     */
    private boolean enable = true;

    public EventPropagator(final Model source) {
        this.source = source;
    }

    public void clear() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    public int getListenerCount() {
        return listeners == null ? 0 : listeners.size();
    }

    public void notifyListeners(final Event event) {
        // Listeners are called in the set's iteration order; a listener added during delivery is
        // not part of the current snapshot and is not called for this event.
        if (enable && listeners != null) {
            event.setSource(source);
            final Iterator<EventListener> it = listeners.iterator();
            while (it.hasNext()) {
                final EventListener listener = it.next();
                try {
                    listener.onChange(event);
                } catch (Exception e) {
                    logger.error("Error during event propagation : discarded. event=" + event + ", listener=" + listener,
                            e);
                    // the snapshot iterator of a CopyOnWriteArraySet does not support remove
                    if (listeners != null) {
                        listeners.remove(listener);
                    }
                    logger.error("Removed listener : " + listener + " to " + source);
                    if (listener instanceof Model) {
                        ((Model) listener).destroy();
                        logger.error("Destroyed listener : " + listener);
                    }
                }
            }
        }
    }

    /**
     * Same delivery and failure handling as the plain overload, but each listener receives the
     * transaction through its two-argument onChange.
     */
    public void notifyListeners(final Event event, final Transaction transaction) {
        if (enable && listeners != null) {
            event.setSource(source);
            final Iterator<EventListener> it = listeners.iterator();
            while (it.hasNext()) {
                final EventListener listener = it.next();
                try {
                    listener.onChange(event, transaction);
                } catch (Exception e) {
                    logger.error("Error during event propagation : discarded. event=" + event + ", listener=" + listener,
                            e);
                    // the snapshot iterator of a CopyOnWriteArraySet does not support remove
                    if (listeners != null) {
                        listeners.remove(listener);
                    }
                    logger.error("Removed listener : " + listener + " to " + source);
                    if (listener instanceof Model) {
                        ((Model) listener).destroy();
                        logger.error("Destroyed listener : " + listener);
                    }
                }
            }
        }
    }

    public void registerListener(final EventListener listener) {
        // Null is rejected, and so is the source itself, so a model never receives its own events
        // from this propagator. Registering the same listener twice keeps one entry because the
        // storage is a set.
        if (listener != null && listener != source) {
            if (listeners == null) {
                listeners = new CopyOnWriteArraySet<>();
            }
            listeners.add(listener);
        } else {
            logger.error("Invalid listener : " + listener);
        }
    }

    public void setNotificationEnable(final boolean enable) {
        this.enable = enable;
    }

    public void unregisterListener(final EventListener observer) {
        if (listeners == null) {
            return;
        }
        listeners.remove(observer);
        // Dropping the empty set keeps the null-means-none invariant that getListenerCount and the
        // delivery methods rely on.
        if (listeners.isEmpty()) {
            listeners = null;
        }
    }

    @Override
    public String toString() {
        String listenersToString = "";
        if (listeners != null) {
            for (final EventListener listener : listeners) {
                // Lists each listener as its class simple name and identity hash in hex rather
                // than calling its toString.
                listenersToString += " " + listener.getClass().getSimpleName() + "@"
                        + Integer.toHexString(listener.hashCode());
            }
        }
        return "EventPropagator [sourceId=" + source.getId() + ", sourceType=" + source.getType() + ", listeners="
                + listenersToString + "]";
    }
}
