/*
 * Turns graph data into chart lines that are ready to draw. The graph is first passed through
 * MetricFormatter.optimizeGraph, and only the graph it returns is read. Each of its metrics is
 * converted into one LineData carrying its label, unit, threshold flag and values, with its
 * hexadecimal color turned into RGB through StudioColor and then into a BIRT ColorDefinition. The
 * lines are finally sorted in LineData's natural order.
 */
package com.dorvevia.studio.map.client.elements;

import com.dorvevia.studio.client.chart.LineData;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.map.client.status.model.GraphData;
import com.dorvevia.studio.map.client.status.model.MetricData;
import com.dorvevia.studio.map.client.status.units.MetricFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.birt.chart.model.attribute.ColorDefinition;
import org.eclipse.birt.chart.model.attribute.impl.ColorDefinitionImpl;

/**
 * Provide utility methods concerning graphs.<br />
 *
 */
public class GraphUtils {
  /**
   * Transform {@link GraphData} into a sorted list of {@link LineData} objects. Graph data is optimized before conversion.<br />
   * 
   * @param ao_graphData
   * @return lines
   */
  public static List<LineData> getLinesFromGraph(final GraphData ao_graphData) {
    GraphData lo_graphData = MetricFormatter.optimizeGraph(ao_graphData);
    List<LineData> lo_lines = new ArrayList<>(lo_graphData.getMetrics().size());

    for (MetricData lo_metricData : lo_graphData.getMetrics()) {
      String lo_hexaColor = lo_metricData.getColor();
      StudioColor lo_studioColor = StudioColor.fromHexadecimal(lo_hexaColor);
      ColorDefinition lo_cd = ColorDefinitionImpl.create(
          lo_studioColor.getRed(), lo_studioColor.getGreen(), lo_studioColor.getBlue());
      lo_lines.add(new LineData(lo_metricData.getLabel(), lo_metricData.getUnit(), lo_cd,
          lo_metricData.isThreshold(), lo_metricData.getValues()));
    }

    // The output order comes from LineData's compareTo, not from the order of the metrics.
    Collections.sort(lo_lines);
    return lo_lines;
  }

  /**
   * Private, so that only the static method is used.
   */
  private GraphUtils() {
    // nothing to do
  }
}
