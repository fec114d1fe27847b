/*
 * Request wrapper for the addElementRelations operation: JAXB fills contextId and the relation
 * list straight into the fields, in that element order, and ElementPortType.addElementRelations
 * maps them to its two parameters.
 */
package com.dorvevia.studio.map.elementservice;

import com.dorvevia.studio.map.element.ElementRelationDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "contextId",
    "relationsRequest"
})
@XmlRootElement(name = "addElementRelations")
public class AddElementRelations {

    @XmlElement(required = true)
    protected String contextId;
    protected List<ElementRelationDto> relationsRequest;

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String value) {
        this.contextId = value;
    }

    // Returns the live list, creating an empty one on first call so the result is never null; with
    // no setter, callers add relations to it in place.
    public List<ElementRelationDto> getRelationsRequest() {
        if (relationsRequest == null) {
            relationsRequest = new ArrayList<ElementRelationDto>();
        }
        return this.relationsRequest;
    }

}
