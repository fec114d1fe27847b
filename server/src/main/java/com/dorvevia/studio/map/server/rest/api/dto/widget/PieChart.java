/*
 * Pie chart widget DTO adding label, explosion and inner radius options to StudioWidget's fields;
 * its type starts as PIE_CHART, the name StudioWidget registers for this subclass.
 */
package com.dorvevia.studio.map.server.rest.api.dto.widget;

import com.dorvevia.studio.map.server.model.Element;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PieChart extends StudioWidget {

  private Element type = Element.PIE_CHART;
  private Boolean pieChartDisplayLabel;
  /**
   * Both sizes are Shorts stored without range checks, so negative values pass through, and a null
   * value is omitted from the output by NON_NULL.
   */
  private Short pieChartExplosion;
  private Short pieChartInnerRadius;

  @Override
  public Element getType() {
    return type;
  }

  public Boolean getPieChartDisplayLabel() {
    return pieChartDisplayLabel;
  }

  public Short getPieChartExplosion() {
    return pieChartExplosion;
  }

  public Short getPieChartInnerRadius() {
    return pieChartInnerRadius;
  }

  public void setType(Element type) {
    this.type = type;
  }

  public void setPieChartDisplayLabel(Boolean pieChartDisplayLabel) {
    this.pieChartDisplayLabel = pieChartDisplayLabel;
  }

  public void setPieChartExplosion(Short pieChartExplosion) {
    this.pieChartExplosion = pieChartExplosion;
  }

  public void setPieChartInnerRadius(Short pieChartInnerRadius) {
    this.pieChartInnerRadius = pieChartInnerRadius;
  }
}
