/*
 * Response wrapper for getElementsRelations; its single list field carries the relations that
 * ElementPortType.getElementsRelations returns.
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
    "elementsRelationsResponse"
})
@XmlRootElement(name = "getElementsRelationsResponse")
public class GetElementsRelationsResponse {

  protected List<ElementRelationDto> elementsRelationsResponse;

  // Creates the list on first use so a reply with no relations reads as an empty list, never null;
  // the same instance is returned after that.
  public List<ElementRelationDto> getElementsRelationsResponse() {
    if (elementsRelationsResponse == null) {
      elementsRelationsResponse = new ArrayList<ElementRelationDto>();
    }
    return this.elementsRelationsResponse;
  }

}
