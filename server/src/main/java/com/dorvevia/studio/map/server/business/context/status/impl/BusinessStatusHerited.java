/*
 * Status of an ElementWithContext whose changes are announced as UPDATE_STATUS_INHERITED events
 * through the element's own event propagator. Its severity is read from the "severity" property of
 * the element's resource, not from the status maps held by AbstractStatus.
 */
package com.dorvevia.studio.map.server.business.context.status.impl;

import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.model.map.element.WithResource;
import com.dorvevia.studio.map.server.model.map.status.impl.AbstractStatus;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.observer.impl.EventType;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.utils.StringUtils;

public class BusinessStatusHerited extends AbstractStatus {

    private final ElementWithContext element;

    public BusinessStatusHerited(ElementWithContext element) {
        this.element = element;
    }

    /**
     * Both fireChange variants build a fresh event of the same type each time; the transactional
     * one passes the transaction on to the propagator with it.
     */
    @Override
    public void fireChange()
    {
        element.getEventPropagator().notifyListeners(new Event(EventType.UPDATE_STATUS_INHERITED));
    }

    @Override
    public void fireChange(Transaction transaction)
    {
        element.getEventPropagator().notifyListeners(new Event(EventType.UPDATE_STATUS_INHERITED), transaction);
    }

    @Override
    public int getSeverity() {
        // Elements without a resource report severity 0; otherwise a "severity" value such as "3"
        // gives 3, with 0 handed to StringUtils.parseInt as the fallback.
        if (element instanceof WithResource) {
            String severity = ((WithResource) element).getResource().getProperties().get("severity");
            return StringUtils.parseInt(severity, 0);
        }
        return 0;
    }

    @Override
    public String toString() {
        return "BusinessStatusHerited [elementId=" + element.getId() + ", getStatusMap()=" + getStatusMap() + ", getStatusMapFlags()=" + getStatusMapFlags() + "]";
    }
}
