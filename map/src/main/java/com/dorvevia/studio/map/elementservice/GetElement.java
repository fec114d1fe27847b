/*
 * Request bean holding contextId, a parentId and a childrenLevel, marshalled as the getElement
 * element in that order.
 */
package com.dorvevia.studio.map.elementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "contextId",
    "parentId",
    "childrenLevel"
})
@XmlRootElement(name = "getElement")
public class GetElement {

  @XmlElement(required = true)
  protected String contextId;
  // Primitive fields default to 0, so a request that never sets them still sends parentId 0 and
  // childrenLevel 0 instead of leaving them out.
  protected long parentId;
  protected int childrenLevel;

  public String getContextId() {
    return contextId;
  }

  public void setContextId(String value) {
    this.contextId = value;
  }

  public long getParentId() {
    return parentId;
  }

  public void setParentId(long value) {
    this.parentId = value;
  }

  public int getChildrenLevel() {
    return childrenLevel;
  }

  public void setChildrenLevel(int value) {
    this.childrenLevel = value;
  }

}
