/*
 * Immutable record of one WhatsUp notification for a single session: the event type, when it was
 * built, the source object (its type id and object id) and optional extra properties. The notifier
 * creates one event per target session, and the session queues it until its client polls.
 */
package com.dorvevia.studio.map.server.session.whatsup;

import com.dorvevia.studio.map.server.model.WhatsUpEventType;

import java.util.Date;
import java.util.Map;

/**
 * Used with WhatsUp feature.
 * 
 */
public class WhatsUpEvent
{

    private final String sessionId;

    private final Date eventDate;

    private final WhatsUpEventType eventType;

    private final long sourceId;

    private final int sourceType;

    /**
     * Stored as passed, not copied, so every event of one broadcast may share the same map
     * instance, and the map may be null.
     */
    private final Map<String, String> properties;

    public WhatsUpEvent(WhatsUpEventType eventType, String sessionId, Date eventDate, int sourceType, long sourceId, Map<String, String> properties)
    {
        this.sourceId = sourceId;
        this.eventType = eventType;
        this.sessionId = sessionId;
        this.eventDate = eventDate;
        this.sourceType = sourceType;
        this.properties = properties;
    }

    public Date getEventDate()
    {
        return eventDate;
    }

    public WhatsUpEventType getEventType()
    {
        return eventType;
    }

    public Map<String, String> getProperties()
    {
        return properties;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public long getSourceId()
    {
        return sourceId;
    }

    public int getSourceType()
    {
        return sourceType;
    }

    @Override
    public String toString() {
        return "WhatsUpEvent [sessionId=" + sessionId + ", eventDate=" + eventDate + ", eventType=" + eventType + ", sourceId=" + sourceId + ", sourceType=" + sourceType + ", properties=" + properties + "]";
    }
}
