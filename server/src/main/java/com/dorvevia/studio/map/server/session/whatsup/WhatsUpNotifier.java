/*
 * Fans WhatsUp notifications out to the sessions in the StudioSessionHolder. Every public entry
 * point ends in fireWhatsUpEvent, which builds one event per target token and offers it to that
 * session's queue. The broadcast variants take their targets from a fresh copy of all session
 * tokens, optionally without the session that caused the change.
 */
package com.dorvevia.studio.map.server.session.whatsup;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.WhatsUpEventType;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class WhatsUpNotifier extends AComponent
{
    @Autowired
    private StudioSessionHolder sessionHolder;

    public void fireWhatsUpEvent(WhatsUpEventType eventType, Collection<String> sessionIds, int sourceType, long sourceId, Map<String, String> properties)
    {
        for (String sessionId : sessionIds) {
            WhatsUpEvent gift = new WhatsUpEvent(eventType, sessionId, new Date(), sourceType, sourceId, properties);
            // The session is looked up without refreshing its last access, so receiving events
            // does not keep an idle session from expiring. Each event gets its own timestamp,
            // taken when it is built.
            sessionHolder.getSession(sessionId, false).offerEvent(gift);
        }
    }

    public void fireWhatsUpEventToAll(WhatsUpEventType eventType, Collection<? extends Model> sources)
    {
        for (Model source : sources) {
            // Sources taken from a model collection carry no properties, so each of their events
            // gets null.
            fireWhatsUpEventToAll(eventType, source.getType(), source.getId(), null);
        }
    }

    public void fireWhatsUpEventToAll(WhatsUpEventType eventType, int sourceType, long sourceId, Map<String, String> properties)
    {
        fireWhatsUpEvent(eventType, sessionHolder.getAllSessionTokenId(), sourceType, sourceId, properties);
    }

    public void fireWhatsUpEventToAllExceptOrigin(WhatsUpEventType eventType, String sessionIdOrigin, Collection<? extends Model> sources)
    {
        for (Model source : sources) {
            fireWhatsUpEventToAllExceptOrigin(eventType, sessionIdOrigin, source.getType(), source.getId(), null);
        }
    }

    public void fireWhatsUpEventToAllExceptOrigin(WhatsUpEventType eventType, String sessionIdOrigin, int sourceType, long sourceId, Map<String, String> properties)
    {
        Collection<String> sessions = sessionHolder.getAllSessionTokenId();
        // Removing the token from the returned copy leaves the holder's map untouched; an origin
        // token that is not present changes nothing.
        sessions.remove(sessionIdOrigin);

        fireWhatsUpEvent(eventType, sessions, sourceType, sourceId, properties);
    }
}
