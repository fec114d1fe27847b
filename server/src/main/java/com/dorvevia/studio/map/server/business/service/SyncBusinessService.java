package com.dorvevia.studio.map.server.business.service;

import com.dorvevia.studio.map.server.business.service.exception.SessionException;
import com.dorvevia.studio.map.server.session.whatsup.WhatsUpEvent;

import java.util.Collection;

/**
 * The service used to manipulate sync messages.
 */
public interface SyncBusinessService {

	/**
	 * If the user is connected, returns a list of their events. Otherwise, throws
	 * a {@link SessionException} exception.
	 * 
	 * @param sessionId
	 *            : Id of session of linked to the user
	 * @return the event in the queue of the user
	 * @throws SessionException
	 */
	Collection<WhatsUpEvent> getEventList(String sessionId)
			throws SessionException;

}
