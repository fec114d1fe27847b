/*
 * Line chart widget DTO holding chart display options on top of StudioWidget's resource and layout
 * fields. Its type starts as LINE_CHART, the name StudioWidget registers for this subclass, and
 * each option is a plain getter and setter pair with no checks.
 */
package com.dorvevia.studio.map.server.rest.api.dto.widget;

import com.dorvevia.studio.map.server.model.Element;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LineChart extends StudioWidget {
  private Element type = Element.LINE_CHART;
  /**
   * All options are boxed so that a client omitting one leaves it null, and NON_NULL then drops it
   * from the response rather than sending a default value.
   */
  private Boolean chartDisplayThreshold;
  private Boolean chartFillLines;
  /**
   * Stored as an Integer with no bound check, so zero or negative values pass through unchanged.
   */
  private Integer chartNbPoints;
  /**
   * A Short holds only -32768 to 32767, a narrower range than chartNbPoints.
   */
  private Short chartPeriod;
  private Boolean chartShowGrid;
  private Boolean chartStack;
  private Boolean displayLegend;
  private String hiddenLine;

  @Override
  public Element getType() {
    return type;
  }

  public Boolean getChartDisplayThreshold() {
    return chartDisplayThreshold;
  }

  public Boolean getChartFillLines() {
    return chartFillLines;
  }

  public Integer getChartNbPoints() {
    return chartNbPoints;
  }

  public Short getChartPeriod() {
    return chartPeriod;
  }

  public Boolean getChartShowGrid() {
    return chartShowGrid;
  }

  public Boolean getChartStack() {
    return chartStack;
  }

  public Boolean getDisplayLegend() {
    return displayLegend;
  }

  public String getHiddenLine() {
    return hiddenLine;
  }

  public void setType(Element type) {
    this.type = type;
  }

  public void setChartDisplayThreshold(Boolean chartDisplayThreshold) {
    this.chartDisplayThreshold = chartDisplayThreshold;
  }

  public void setChartFillLines(Boolean chartFillLines) {
    this.chartFillLines = chartFillLines;
  }

  public void setChartNbPoints(Integer chartNbPoints) {
    this.chartNbPoints = chartNbPoints;
  }

  public void setChartPeriod(Short chartPeriod) {
    this.chartPeriod = chartPeriod;
  }

  public void setChartShowGrid(Boolean chartShowGrid) {
    this.chartShowGrid = chartShowGrid;
  }

  public void setChartStack(Boolean chartStack) {
    this.chartStack = chartStack;
  }

  public void setDisplayLegend(Boolean displayLegend) {
    this.displayLegend = displayLegend;
  }

  public void setHiddenLine(String hiddenLine) {
    this.hiddenLine = hiddenLine;
  }
}
