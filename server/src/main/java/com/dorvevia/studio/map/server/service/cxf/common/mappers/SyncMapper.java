/*
 * Converts session WhatsUpEvent objects into EventDto objects, one per event in iteration order,
 * using a private per-event helper. Both methods are static synchronized, so concurrent calls are
 * serialized on the SyncMapper class lock.
 */
package com.dorvevia.studio.map.server.service.cxf.common.mappers;

import com.dorvevia.studio.map.server.session.whatsup.WhatsUpEvent;
import com.dorvevia.studio.map.sync.EventDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * SyncMapper translates business elements into EventDto.
 */
public class SyncMapper {
	
	/**
	 * Transform a Collection of type WhatsUpEvent into a list of type EventDto
	 *
	 * @param aCollectionOfWhatsUpEvents
	 * @return List[EventDto]
	 */
	public static synchronized List<EventDto> transformCollectionOfWhatsUpEventToListOfEventDto(Collection<WhatsUpEvent> aCollectionOfWhatsUpEvents) {
		List<EventDto> arrayOfEventDto = new ArrayList<EventDto>(aCollectionOfWhatsUpEvents.size());
		for (WhatsUpEvent whatsUpEvent : aCollectionOfWhatsUpEvents) {
			arrayOfEventDto.add(transformWhatsUpEventToEventDto(whatsUpEvent));
		}
		return arrayOfEventDto;
	}
	
	/**
	 * Transform business's whatsUpEvent into eventDTO
	 *
	 * @param whatsUpEvent
	 * @return eventDTO
	 */
	private static synchronized EventDto transformWhatsUpEventToEventDto(WhatsUpEvent whatsUpEvent) {
		EventDto eventDto = new EventDto();
		eventDto.setSourceId(whatsUpEvent.getSourceId());
		eventDto.setSourceType(whatsUpEvent.getSourceType());
		eventDto.setEventType(whatsUpEvent.getEventType().getLabel());
		// The event type is sent as its label, and the date as the number returned by getTime().
		eventDto.setEventDate(whatsUpEvent.getEventDate().getTime());
		// A null property collection adds nothing to the DTO's property list instead of failing.
		if (whatsUpEvent.getProperties() != null) {
			eventDto.getProperties().addAll(PropertyMapper.businessesToDtos(whatsUpEvent.getProperties()));
		}
		return eventDto;
	}
	
	private SyncMapper() {
	}
	
}
