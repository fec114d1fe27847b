/*
 * Defines how business activity lists can be filtered and sorted. Name filtering is a
 * case-insensitive substring match, and status filtering compares the status with ==. Sort keys
 * map to id, name or status comparators.
 */
package com.dorvevia.studio.map.server.business.service.v2.content;

import com.dorvevia.studio.map.server.model.v2.BusinessActivity;
import com.dorvevia.studio.map.server.model.v2.ServiceStatus;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

public class BusinessActivityContentRequest extends ContentRequest<BusinessActivity> {

  public static final Function<String, Predicate<BusinessActivity>> FILTER_BY_NAME =
      name -> ba -> StringUtils.containsIgnoreCase(ba.getName(), name);

  public static final Function<ServiceStatus, Predicate<BusinessActivity>> FILTER_BY_STATUS =
      status -> ba -> status == ba.getStatus();

  @Override
  Comparator<BusinessActivity> createComparator(String attribute) {
    // The attribute arrives trimmed and lower-cased from ContentRequest.sort, so the case labels
    // are lower case. Any other key, such as "date", raises IllegalArgumentException.
    switch (attribute) {
      case "id":
        return Comparator.comparing(BusinessActivity::getId);
      case "name":
        return Comparator.comparing(BusinessActivity::getName);
      case "status":
        return Comparator.comparing(BusinessActivity::getStatus);
      default:
        throw new IllegalArgumentException(
            "No sort comparator exists for given Business Activity attribute " + attribute);
    }
  }
}
