/*
 * Filtering and sorting rules for KPIs: a case-insensitive name substring match, a status match,
 * and sorting by id, name or impact.
 */
package com.dorvevia.studio.map.server.business.service.v2.content;

import com.dorvevia.studio.map.server.model.v2.KPI;
import com.dorvevia.studio.map.server.model.v2.ServiceStatus;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

public class KPIContentRequest extends ContentRequest<KPI> {

  public static final Function<String, Predicate<KPI>> FILTER_BY_NAME =
      name -> kpi -> StringUtils.containsIgnoreCase(kpi.getName(), name);

  /**
   * The status argument must not be null, because equals is called on it.
   */
  public static final Function<ServiceStatus, Predicate<KPI>> FILTER_BY_STATUS =
      status -> kpi -> status.equals(kpi.getStatus());

  @Override
  Comparator<KPI> createComparator(String attribute) {
    switch (attribute) {
      case "id":
        return Comparator.comparing(KPI::getId);
      case "name":
        return Comparator.comparing(KPI::getName);
      // Impact is the only extra sort key. Status can be filtered on here but not sorted by.
      case "impact":
        return Comparator.comparing(KPI::getImpact);
      default:
        throw new IllegalArgumentException("No sort comparator exists for given KPI attribute " + attribute);
    }
  }
}
