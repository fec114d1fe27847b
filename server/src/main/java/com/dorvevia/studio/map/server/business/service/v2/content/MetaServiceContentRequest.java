/*
 * Filtering and sorting rules for meta services: a case-insensitive name substring match and an
 * exact status match. Sorting is by id, name, status, last state change or last state check.
 */
package com.dorvevia.studio.map.server.business.service.v2.content;

import com.dorvevia.studio.map.server.model.v2.MetaService;
import com.dorvevia.studio.map.server.model.v2.ServiceStatus;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

public class MetaServiceContentRequest extends ContentRequest<MetaService> {

  public static final Function<String, Predicate<MetaService>> FILTER_BY_NAME =
      name -> meta -> StringUtils.containsIgnoreCase(meta.getName(), name);

  /**
   * Passing two statuses in one filter call keeps meta services that are in either one, because
   * ContentRequest ORs them.
   */
  public static final Function<ServiceStatus, Predicate<MetaService>> FILTER_BY_STATUS =
      status -> meta -> status == meta.getStatus();

  @Override
  Comparator<MetaService> createComparator(String attribute) {
    // Keys are matched after lower-casing, so a request for lastStateCheck selects the
    // laststatecheck case. Anything else throws IllegalArgumentException.
    switch (attribute) {
      case "id":
        return Comparator.comparing(MetaService::getId);
      case "name":
        return Comparator.comparing(MetaService::getName);
      case "status":
        return Comparator.comparing(MetaService::getStatus);
      case "laststatechange":
        return Comparator.comparing(MetaService::getLastStateChange);
      case "laststatecheck":
        return Comparator.comparing(MetaService::getLastStateCheck);
      default:
        throw new IllegalArgumentException("No sort comparator exists for given MetaService attribute " + attribute);
    }
  }
}
