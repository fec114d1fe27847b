/*
 * Process widget DTO with no fields of its own beyond StudioWidget; its type starts as PROCESS,
 * the name StudioWidget registers for this subclass.
 */
package com.dorvevia.studio.map.server.rest.api.dto.widget;

import com.dorvevia.studio.map.server.model.Element;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Process extends StudioWidget {

  private Element type = Element.PROCESS;

  @Override
  public Element getType() {
    return type;
  }

  public void setType(Element type) {
    this.type = type;
  }
}
