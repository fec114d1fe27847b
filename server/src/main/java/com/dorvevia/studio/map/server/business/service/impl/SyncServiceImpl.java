/*
 * Drains up to 100000 WhatsUpEvents from the session found by a token, in the order poolEvent
 * yields them, and stops early at the first null.
 */
package com.dorvevia.studio.map.server.business.service.impl;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.service.SyncBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.SessionException;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;
import com.dorvevia.studio.map.server.session.whatsup.WhatsUpEvent;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;

public class SyncServiceImpl extends ATransactionalComponent implements SyncBusinessService {

	@Autowired
	private StudioSessionHolder sessionHolder;
	
	@Override
	public Collection<WhatsUpEvent> getEventList(String token) throws SessionException {
		
		StudioSession session = this.sessionHolder.getSession(token);
		
		// A token with no session raises SessionException, which carries the token in its message.
		if (session == null) {
			throw new SessionException("Session not found : " + token);
		}
		
		Collection<WhatsUpEvent> events = new ArrayList<>(100000);
		// At most 100000 events are returned per call; a null from poolEvent ends the loop sooner.
		for (int i = 0; i < 100000; i++) {
			WhatsUpEvent event = session.poolEvent();
			if (event == null) {
				break;
			}
			events.add(event);
		}
		return events;
	}
}
