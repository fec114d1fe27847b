/*
 * Response bean wrapping a single ElementDto under the getElementResponse element.
 */
package com.dorvevia.studio.map.elementservice;

import com.dorvevia.studio.map.element.ElementDto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "elementResponse"
})
@XmlRootElement(name = "getElementResponse")
public class GetElementResponse {

  // The schema marks it required, but the field starts null until setElementResponse or
  // unmarshalling fills it.
  @XmlElement(required = true)
  protected ElementDto elementResponse;

  public ElementDto getElementResponse() {
    return elementResponse;
  }

  public void setElementResponse(ElementDto value) {
    this.elementResponse = value;
  }

}
