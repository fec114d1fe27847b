/*
 * Gauge widget DTO that adds one metric's name, unit and bounds to the resource and layout fields
 * of StudioWidget. Its type starts as GAUGE, the name StudioWidget registers for this subclass, so
 * the value written out matches the one used to read it.
 */
package com.dorvevia.studio.map.server.rest.api.dto.widget;

import com.dorvevia.studio.map.server.model.Element;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Gauge extends StudioWidget {

  private Element type = Element.GAUGE;
  /**
   * Boxed types let an unset option stay null, so NON_NULL leaves it out of the JSON instead of
   * writing false or 0.
   */
  private Boolean displayParentResourceName;
  private String metricName1;
  private String metric1UnitName;
  /**
   * Max and min are stored exactly as given; nothing here checks that min is below max or that
   * either one is set.
   */
  private Double metric1Max;
  private Double metric1Min;

  @Override
  public Element getType() {
    return type;
  }

  public Boolean getDisplayParentResourceName() {
    return displayParentResourceName;
  }

  public String getMetricName1() {
    return metricName1;
  }

  public String getMetric1UnitName() {
    return metric1UnitName;
  }

  public Double getMetric1Max() {
    return metric1Max;
  }

  public Double getMetric1Min() {
    return metric1Min;
  }

  public void setType(Element type) {
    this.type = type;
  }

  public void setDisplayParentResourceName(Boolean displayParentResourceName) {
    this.displayParentResourceName = displayParentResourceName;
  }

  public void setMetricName1(String metricName1) {
    this.metricName1 = metricName1;
  }

  public void setMetric1UnitName(String metric1UnitName) {
    this.metric1UnitName = metric1UnitName;
  }

  public void setMetric1Max(Double metric1Max) {
    this.metric1Max = metric1Max;
  }

  public void setMetric1Min(Double metric1Min) {
    this.metric1Min = metric1Min;
  }
}
