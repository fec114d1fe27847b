/*
 * Output widget DTO that adds a single format string to StudioWidget's fields; its type starts as
 * OUTPUT, the name StudioWidget registers for this subclass.
 */
package com.dorvevia.studio.map.server.rest.api.dto.widget;

import com.dorvevia.studio.map.server.model.Element;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Output extends StudioWidget {
  private Element type = Element.OUTPUT;
  /**
   * Free text stored as given; when null it is left out of the JSON.
   */
  private String outputWidgetFormat;

  @Override
  public Element getType() {
    return type;
  }

  public String getOutputWidgetFormat() {
    return outputWidgetFormat;
  }

  public void setType(Element type) {
    this.type = type;
  }

  public void setOutputWidgetFormat(String outputWidgetFormat) {
    this.outputWidgetFormat = outputWidgetFormat;
  }
}
