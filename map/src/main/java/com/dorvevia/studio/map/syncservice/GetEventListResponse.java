/*
 * JAXB root element getEventListResponse carrying a list of EventDto objects, written as one
 * events element per item and accessed through the field.
 */
package com.dorvevia.studio.map.syncservice;

import com.dorvevia.studio.map.sync.EventDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "events"
})
@XmlRootElement(name = "getEventListResponse")
public class GetEventListResponse {

    protected List<EventDto> events;

    // Never returns null: an absent list is replaced by an empty one, which callers may modify.
    public List<EventDto> getEvents() {
        if (events == null) {
            events = new ArrayList<EventDto>();
        }
        return this.events;
    }

}
