/*
 * Request wrapper for addElements, carrying the context id and the elements to add, in the schema
 * order contextId then elementsRequest.
 */
package com.dorvevia.studio.map.elementservice;

import com.dorvevia.studio.map.element.ElementDto;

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
    "elementsRequest"
})
@XmlRootElement(name = "addElements")
public class AddElements {

    @XmlElement(required = true)
    protected String contextId;
    protected List<ElementDto> elementsRequest;

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String value) {
        this.contextId = value;
    }

    // Returns the live backing list, created empty on first access; since no setter exists,
    // elements are added to it directly.
    public List<ElementDto> getElementsRequest() {
        if (elementsRequest == null) {
            elementsRequest = new ArrayList<ElementDto>();
        }
        return this.elementsRequest;
    }

}
