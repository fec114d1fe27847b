/*
 * Builds a business activity view either from a generic resource, reading its properties and own
 * status, or from explicit values through the second constructor. Missing dates fall back to
 * DateUtil.NULL_OBJECT, a missing output to an empty string, and missing or unparsable coordinates
 * to GeoCoordinate.NULL_OBJECT. Callers attach KPIs afterwards through addKPI, and instances sort
 * by id.
 */
package com.dorvevia.studio.map.server.model.v2;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.metric.impl.Metric;
import com.dorvevia.studio.map.server.model.util.DateUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BusinessActivity implements Comparable<BusinessActivity> {

  private final static Logger log = LogManager.getLogger(BusinessActivity.class);

  private final long id;
  private final String name;
  private final String description;
  private final String infrastructureView;
  private final ServiceStatus status;
  /**
   * Current value of the first metric of the status, 0 when there is none.
   */
  private final double health;
  private final Date lastStateChange;
  private final Date lastStateCheck;
  private final String output;
  private final boolean isAcknowledged;
  private final boolean isInDowntime;
  private final BaCalculationMethod calculationMethod;
  /**
   * Not final because the constructor assigns it in both the try and the catch, which Java's
   * definite-assignment rules forbid for a final field.
   */
  private GeoCoordinate geoCoordinate;
  /**
   * Starts empty in the resource constructor; getKpis hands out this same collection.
   */
  private final Collection<KPI> kpis;

  public BusinessActivity(IResource resource) {
    // Only resources whose type matches BUSINESS_ACTIVITY are accepted; anything else throws
    // before any field is read.
    if (!Resource.BUSINESS_ACTIVITY.isMatchingId(resource.getType())) {
      throw new IllegalArgumentException("Cannot construct a Business Activity based on a resource of type " + resource.getType());
    }
    this.id = resource.getId();
    this.name = resource.getProperties().get("name");
    this.description = resource.getProperties().get("description");
    this.infrastructureView = resource.getProperties().get("infrastructureView");
    IStatusOwn status = resource.getStatusOwn();
    this.status = ServiceStatus.fromId(status.getCurrentState());
    Date lastChange = status.getLastStateChange();
    this.lastStateChange = lastChange != null ? lastChange : DateUtil.NULL_OBJECT;
    Date lastCheck = status.getLastCheck();
    this.lastStateCheck = lastCheck != null ? lastCheck : DateUtil.NULL_OBJECT;
    this.output = status.getOutput() != null ? status.getOutput() : "";
    // Only the first metric counts; with no metrics, health is 0.
    Optional<Metric> metric = status.getMetrics().stream().findFirst();
    this.health = metric.isPresent() ? metric.get().getCurrentValue() : 0d;
    this.isAcknowledged = status.isAcknowledged();
    // The extended property is cast to String, and an absent value parses as false.
    this.isInDowntime = Boolean.parseBoolean(status.getExtendedProperties().get("inDowntime"));
    String coords = resource.getProperties().get("geoCoords");
    try {
      geoCoordinate = coords == null ? GeoCoordinate.NULL_OBJECT : new GeoCoordinate(coords);
    } catch (IllegalArgumentException iae) {
      log.debug("Incorrect Geo coordinates for Business Activity {} : {}", id, coords);
      geoCoordinate = GeoCoordinate.NULL_OBJECT;
    }
    this.kpis = new ArrayList<>();
    // stateSource must be a decimal integer: a missing or non-numeric value throws
    // NumberFormatException, while an unmatched code leaves calculationMethod null.
    this.calculationMethod = BaCalculationMethod.fromStatus(Integer.parseInt(resource.getProperties().get("stateSource")));
  }

  public void addKPI(KPI kpi) {
    this.kpis.add(kpi);
  }

  /**
   * Orders by id only, so two activities with equal ids compare as equal whatever their other
   * fields hold.
   */
  @Override
  public int compareTo(BusinessActivity o) {
    return Long.compare(id, o.id);
  }

  public long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getInfrastructureView() {
    return infrastructureView;
  }

  public ServiceStatus getStatus() {
    return status;
  }

  public double getHealth() {
    return health;
  }

  public Date getLastStateChange() {
    return lastStateChange;
  }

  public Date getLastStateCheck() {
    return lastStateCheck;
  }

  public String getOutput() {
    return output;
  }

  public boolean isAcknowledged() {
    return isAcknowledged;
  }

  public boolean isInDowntime() {
    return isInDowntime;
  }

  public BaCalculationMethod getCalculationMethod() {
    return calculationMethod;
  }
  
  public GeoCoordinate getGeoCoordinate() {
    return geoCoordinate;
  }
  
  public Collection<KPI> getKpis() {
    return kpis;
  }

  /**
   * Stores every argument as given, with no null replacement or type check, unlike the resource
   * constructor; the kpis collection is kept as passed.
   */
  public BusinessActivity(long id, String name, String description, String infrastructureView, ServiceStatus status, double health,
      Date lastStateChange, Date lastStateCheck, String output, boolean isAcknowledged, boolean isInDowntime, BaCalculationMethod calculationMethod,
      GeoCoordinate geoCoordinate,
      Collection<KPI> kpis) {
    this.id = id;
    this.name = name;
    this.description = description;
    this.infrastructureView = infrastructureView;
    this.status = status;
    this.health = health;
    this.lastStateChange = lastStateChange;
    this.lastStateCheck = lastStateCheck;
    this.output = output;
    this.isAcknowledged = isAcknowledged;
    this.isInDowntime = isInDowntime;
    this.calculationMethod = calculationMethod;
    this.geoCoordinate = geoCoordinate;
    this.kpis = kpis;
  }
  
}
