/*
 * Response wrapper for addElementRelations, holding the relation list the service sends back; the
 * port method returns this list rather than the wrapper.
 */
package com.dorvevia.studio.map.elementservice;

import com.dorvevia.studio.map.element.ElementRelationDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "relationsResponse"
})
@XmlRootElement(name = "addElementRelationsResponse")
public class AddElementRelationsResponse {

    protected List<ElementRelationDto> relationsResponse;

    // Lazily creates the list so a reply without any relations yields an empty list rather than
    // null.
    public List<ElementRelationDto> getRelationsResponse() {
        if (relationsResponse == null) {
            relationsResponse = new ArrayList<ElementRelationDto>();
        }
        return this.relationsResponse;
    }

}
