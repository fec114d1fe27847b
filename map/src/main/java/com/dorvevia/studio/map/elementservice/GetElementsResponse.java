/*
 * Response wrapper shared by getElements and getElementsByType; both port methods return the
 * ElementDto list held here.
 */
package com.dorvevia.studio.map.elementservice;

import com.dorvevia.studio.map.element.ElementDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "elementsResponse"
})
@XmlRootElement(name = "getElementsResponse")
public class GetElementsResponse {

  protected List<ElementDto> elementsResponse;

  // Empty rather than null when the reply carried no elements; the list is created once and then
  // reused.
  public List<ElementDto> getElementsResponse() {
    if (elementsResponse == null) {
      elementsResponse = new ArrayList<ElementDto>();
    }
    return this.elementsResponse;
  }

}
