package com.dorvevia.studio.map.client.status.units;

import com.dorvevia.studio.map.client.status.model.MetricData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides the mechanism to transform metrics data of regular scales.
 */
public abstract class RegularMetricFormatter extends MetricFormatter {

  /** the unit's scale factor. **/
  private final double scaleValue;
  /** the highest scale value. **/
  private final int maxScale;

  /** the collection of names that match this formatter. **/
  private final Set<String> patterns;

  /**
   * Constructs a new RegularMetricFormatter.
   * @param unitToScaleP
   * the unit to scale map.
   * @param scaleValueP
   * the value of scale factor.
   * @param maxScaleP
   * the maximum scale value.
   * @param patternP
   * the patterns that identifies this formatter's units. eg : b/s, bits/s, o/s, etc..
   */
  public RegularMetricFormatter(final Map<String, Integer> unitToScaleP, final double scaleValueP,
      final int maxScaleP, final Set<String> patternP) {
    super(unitToScaleP);
    this.scaleValue = scaleValueP;
    this.maxScale = maxScaleP;
    this.patterns = patternP;
  }

  @Override
  public MetricData optimizeSerie(final MetricData serieP) {
    String unit = serieP.getUnit();
    Integer exp = unitToScale.get(unit);
    if (exp == null) {
      return null;
    } else if (exp >= maxScale - 1) {
      return serieP;
    } else {
      final int baseExp = exp;
      double max = Math.pow(scaleValue, exp + 1 - baseExp);
      for (Double value : serieP.getValues()) {
        if (value != null) {
          double prim = value;
          while (Double.compare(prim, Double.MIN_VALUE) != 0
              && Double.compare(prim, Double.POSITIVE_INFINITY) != 0
              && exp < maxScale
              && prim >= max) {
            exp = exp + 1;
            max = Math.pow(scaleValue, exp + 1 - baseExp);
          }
        }
        if (exp == maxScale) {
          break;
        }
      }
      String optimizedUnit = getUnit(exp, serieP.getUnit());
      if (optimizedUnit == null) {
        return null;
      } else {
        return transformSerie(serieP, optimizedUnit);
      }
    }
  }

  @Override
  public MetricData transformSerie(final MetricData serieP, final String toUnit) {
    Integer fromIndex = unitToScale.get(serieP.getUnit());
    if (fromIndex == null) {
      return null;
    } else {
      Integer toIndex = unitToScale.get(toUnit);
      if (toIndex == null) {
        return null;
      } else {
        double ratio = Math.pow(scaleValue, fromIndex - toIndex);
        // The serie keeps its own kind of unit (bits, bytes, ...) at the scale of the given unit
        final String unit = matchName(serieP.getUnit(), toUnit) ? toUnit : getUnit(toIndex, serieP.getUnit());
        List<Double> values = serieP.getValues();
        List<Double> newValues = new ArrayList<>(values.size());
        for (Double value : values) {
          if (value != null) {
            newValues.add(value * ratio);
          } else {
            newValues.add(null);
          }
        }
        MetricData newSerie =
            new MetricData(serieP.getLabel(), serieP.getType(), unit == null ? toUnit : unit, serieP.getColor(),
                serieP.isNegative());
        newSerie.setValues(newValues);
        newSerie.setThreshold(serieP.isThreshold());
        return newSerie;
      }
    }
  }

  /**
   * Gets the unit corresponding to the given exp.
   * @param exp
   * the index of the unit to retrieve.
   * @param inputUnitP
   * the unit passed as input, the unit to transform
   * @return a unit that corresponds to given index and for whom patterns match the original unit
   * property
   */
  private String getUnit(final int exp, final String inputUnitP) {
    for (Map.Entry<String, Integer> entry : unitToScale.entrySet()) {
      if (entry.getValue() == exp && matchName(inputUnitP, entry.getKey())) {
        return entry.getKey();
      }
    }
    return null;
  }

  /**
   * checks if given units match the formatter.
   * @param unit1P
   * the first unit :the new unit, the one on witch is checks if belongs this formatter.
   * @param unit2P
   * the second unit :the original unit.
   * @return <code>true</code> if both unit match the same pattern, else <code>false</code>
   */
  private boolean matchName(final String unit1P, final String unit2P) {
    for (String pattern : patterns) {
      if (unit1P.contains(pattern) && unit2P.contains(pattern)) {
        return true;
      }
    }
    return false;
  }

}
