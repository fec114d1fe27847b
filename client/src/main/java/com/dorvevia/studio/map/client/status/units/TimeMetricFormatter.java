package com.dorvevia.studio.map.client.status.units;

import com.dorvevia.studio.map.client.status.model.MetricData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides a transformer for metrics that are related to time.
 */
public class TimeMetricFormatter extends MetricFormatter {

  /** the Mapping from unit to indexes. **/
  private static final Map<String, Integer> UNITS_TO_INDEX;
  /** the Mapping from units to multiplier. **/
  private static final Map<String, Double> UNITS_TO_MULTI;

  /**the max of times that we can divide the initial unit. **/
  private static final int MAX_INDEX = 6;

  /** micro second constant in us. **/
  private static final double US = 1;
  /** mili second constant in us. **/
  private static final double MS = 1000;
  /** second constant in us. **/
  private static final double S = 1000000;
  /** minute constant in us. **/
  private static final double M = S * 60;
  /** hour constant in us. **/
  private static final double H = M * 60;
  /** day constant in us. **/
  private static final double D = H * 24;
  /** week constant in us. **/
  private static final double W = 7 * D;

  //init the constants
  static {
    UNITS_TO_INDEX = new HashMap<>();
    UNITS_TO_INDEX.put("\u00b5s", 0);
    UNITS_TO_INDEX.put("ms", 1);
    UNITS_TO_INDEX.put("s", 2);
    UNITS_TO_INDEX.put("m", 3);
    UNITS_TO_INDEX.put("h", 4);
    UNITS_TO_INDEX.put("d", 5);
    UNITS_TO_INDEX.put("w", 6);
    UNITS_TO_MULTI = new HashMap<>();
    UNITS_TO_MULTI.put("\u00b5s", US);
    UNITS_TO_MULTI.put("ms", MS);
    UNITS_TO_MULTI.put("s", S);
    UNITS_TO_MULTI.put("m", M);
    UNITS_TO_MULTI.put("h", H);
    UNITS_TO_MULTI.put("d", D);
    UNITS_TO_MULTI.put("w", W);
  }

  /**
   * Gets the unit associated to the given index.
   * @param indexP
   * the unit index.
   * @return the matching unit
   */
  private static String getUnit(final int indexP) {
    for (Map.Entry<String, Integer> entry : UNITS_TO_INDEX.entrySet()) {
      if (entry.getValue() == indexP) {
        return entry.getKey();
      }
    }
    return null;
  }

  /**
   * Constructs a new TimeMetricFormatter.
   */
  public TimeMetricFormatter() {
    super(UNITS_TO_INDEX);
  }

  @Override
  public MetricData optimizeSerie(final MetricData serieP) {
    Double from = UNITS_TO_MULTI.get(serieP.getUnit());
    if (from == null) {
      return null;
    } else {
      int index = 0;
      String optimizedUnit = getUnit(index);
      Double to = UNITS_TO_MULTI.get(getUnit(index));
      double multiplicator = from / to;
      Double max = UNITS_TO_MULTI.get(getUnit(index + 1));
      for (Double value : serieP.getValues()) {
        if (value != null) {
          Double actualValue = value * multiplicator;
          while (max != null && actualValue >= max && index < MAX_INDEX) {
            index++;
            optimizedUnit = getUnit(index);
            if (optimizedUnit == null) {
              return null;
            }
            to = UNITS_TO_MULTI.get(getUnit(index));
            max = UNITS_TO_MULTI.get(getUnit(index + 1));
          }
        }
      }
      return transformSerie(serieP, optimizedUnit);
    }
  }

  @Override
  public MetricData transformSerie(final MetricData serieP, final String toUnit) {
    Double from = UNITS_TO_MULTI.get(serieP.getUnit());
    if (from == null) {
      return null;
    } else {
      Double to = UNITS_TO_MULTI.get(toUnit);
      if (to == null) {
        return null;
      } else {
        double multiplicator = from / to;
        List<Double> values = serieP.getValues();
        List<Double> newValues = new ArrayList<>(values.size());
        for (Double value : values) {
          if (value != null) {
            newValues.add(value * multiplicator);
          } else {
            newValues.add(null);
          }
        }
        MetricData newSerie =
            new MetricData(serieP.getLabel(), serieP.getType(), toUnit, serieP.getColor(),
                serieP.isNegative());
        newSerie.setValues(newValues);
        newSerie.setThreshold(serieP.isThreshold());
        return newSerie;
      }
    }

  }

}
