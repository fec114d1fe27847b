/*
 * Request wrapper for getElementsRelations, carrying the context id, the long ids listed under
 * elementRelations and childrenLevel, serialized in that order.
 */
package com.dorvevia.studio.map.elementservice;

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
    "elementRelations",
    "childrenLevel"
})
@XmlRootElement(name = "getElementsRelations")
public class GetElementsRelations {

  @XmlElement(required = true)
  protected String contextId;
  // Each Long in the list is written as its own elementRelations element.
  @XmlElement(type = Long.class)
  protected List<Long> elementRelations;
  // Primitive int, so an unset level is sent as 0.
  protected int childrenLevel;

  public String getContextId() {
    return contextId;
  }

  public void setContextId(String value) {
    this.contextId = value;
  }

  // Lazily created and returned live; since there is no setter, the ids to query are added to this
  // list.
  public List<Long> getElementRelations() {
    if (elementRelations == null) {
      elementRelations = new ArrayList<Long>();
    }
    return this.elementRelations;
  }

  public int getChildrenLevel() {
    return childrenLevel;
  }

  public void setChildrenLevel(int value) {
    this.childrenLevel = value;
  }

}
