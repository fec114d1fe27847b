package com.dorvevia.studio.map.client.status.units;

import com.dorvevia.studio.client.model.messages.ModelMessages;
import com.dorvevia.studio.client.utils.CollectionsUtils;
import com.dorvevia.studio.map.client.status.model.GraphData;
import com.dorvevia.studio.map.client.status.model.MetricData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * Provides the mechanism to transform metrics data, an abstraction of any formatter for metrics.
 */
public abstract class MetricFormatter {

  /** the collection of known formatters. **/
  private static final Map<String, MetricFormatter> FORMATTERS = new HashMap<>(32);

  /**
   * Gets the appropriate metric processor or <code>null</code> if no formatter is registered for
   * given type.
   * @param typeP
   * the type the get a processor for.
   * @return a processor for given type or <code>null</code>
   */
  public static final MetricFormatter getMetricFormatter(final String typeP) {
    return FORMATTERS.get(typeP);
  }

  /**
   * Transforms given graph to optimize the metrics values.
   * @param graphP
   * the graph to optimize.
   * @return a new, optimized, graph
   */
  public static GraphData optimizeGraph(final GraphData graphP) {
    GraphData optimizedGraph = new GraphData(graphP.getTimes());
    Map<MetricFormatter, Collection<MetricData>> map =
        CollectionsUtils.createMultiMap(2, ArrayList.class);
    for (MetricData data : graphP.getMetrics()) {
      MetricFormatter formatter = getMetricFormatter(data.getUnit());
      if (formatter != null) {
        map.get(formatter).add(data);
      } else {
        optimizedGraph.addMetric(data);
      }
    }
    for (Map.Entry<MetricFormatter, Collection<MetricData>> entry : map.entrySet()) {
      //take the destination unit as the max unit
      Collection<MetricData> optimizedMetrics = new ArrayList<>(entry.getValue().size());
      for (MetricData data : entry.getValue()) {
        optimizedMetrics.add(entry.getKey().optimizeSerie(data));
      }
      int maxScale = 0;
      String optimizedMetric = null;
      for (MetricData data : optimizedMetrics) {
        Integer metricScale = entry.getKey().unitToScale.get(data.getUnit());
        if (metricScale != null && metricScale > maxScale) {
          maxScale = metricScale;
          optimizedMetric = data.getUnit();
        }
      }
      for (MetricData data : optimizedMetrics) {
        Integer metricScale = entry.getKey().unitToScale.get(data.getUnit());
        if (metricScale < maxScale) {
          optimizedGraph.addMetric(entry.getKey().transformSerie(data, optimizedMetric));
        } else {
          optimizedGraph.addMetric(data);
        }
      }

    }
    return optimizedGraph;
  }

  /** the supported units map. **/
  protected final Map<String, Integer> unitToScale;

  /**
   * Constructs a new MetricFormatter.
   * @param unitToScaleP
   * the unitToScale map that contain for each unit which scale it take .
   */
  public MetricFormatter(final Map<String, Integer> unitToScaleP) {
    Assert.isTrue(unitToScaleP != null && !unitToScaleP.isEmpty(),
        "unit to scale must not be null or empty");
    for (String supportedUnit : unitToScaleP.keySet()) {
      Assert.isTrue(!FORMATTERS.containsKey(supportedUnit), "formatter for unit "
          + supportedUnit + ModelMessages.alreadyExists);
    }
    this.unitToScale = unitToScaleP;
    for (String supportedUnit : unitToScaleP.keySet()) {
      FORMATTERS.put(supportedUnit, this);
    }
  }

  /**
   * Optimize the metrics data to limit decimals.
   * @param serieP
   * the serie to optimize.
   * @return a new metric data that corresponds to given value expressed in a unit that limits
   * decimals
   */
  public abstract MetricData optimizeSerie(final MetricData serieP);

  /**
   * Transform data from a unit to another.
   * @param serieP
   * the data to transform.
   * @param toUnit
   * the unit to transform to; a serie of another kind (bits and bytes) takes its own unit of that
   * scale.
   * @return an optimized serie..or <code>null</code> if either the serie unit or given unit is not
   * supported.
   */
  public abstract MetricData transformSerie(final MetricData serieP, final String toUnit);

}
