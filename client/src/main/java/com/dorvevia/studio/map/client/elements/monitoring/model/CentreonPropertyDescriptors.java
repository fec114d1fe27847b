/*
 * Declares the string properties that hold Centreon web URLs for elements. There are twelve of
 * them: one for the web client, seven for configuration pages of hosts, services, host groups,
 * service groups, meta services, BAs and KPIs, and four for monitoring pages of hosts, services,
 * BAs and meta services.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model;

import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;

/**
 * Each descriptor has a dotted key starting with "url.", an English label written into the code
 * instead of taken from the message bundle, the String type, an empty-string default, and the flag
 * false. An element that has no such property therefore yields an empty URL rather than null. The
 * monitoring meta-service descriptor uses the key "url.monitoring.servicemeta", which matches the
 * configuration key pattern and not the field name.
 */
public final class CentreonPropertyDescriptors extends PropertyDescriptors {

  /**
   * web client url
   */
  public static final PropertyDescriptor<String> URL_WEB_CLIENT = new PropertyDescriptor<String>("url.web.client", "Web client", String.class,
      "", false);
  /**
   * host configuration
   */
  public static final PropertyDescriptor<String> URL_CONF_HOST = new PropertyDescriptor<String>("url.configuration.host", "Host configuration",
      String.class, "", false);
  /**
   * service configuration
   */
  public static final PropertyDescriptor<String> URL_CONF_SERVICE = new PropertyDescriptor<String>("url.configuration.service",
      "Service configuration", String.class, "", false);
  /**
   * hostgroup configuration
   */
  public static final PropertyDescriptor<String> URL_CONF_HOSTGROUP = new PropertyDescriptor<String>("url.configuration.hostgroup",
      "Hostgroup configuration", String.class, "", false);
  /**
   * servicegroup configuration
   */
  public static final PropertyDescriptor<String> URL_CONF_SERVICEGROUP = new PropertyDescriptor<String>("url.configuration.servicegroup",
      "Servicegroup configuration", String.class, "", false);
  /**
   * servicemeta configuration
   */
  public static final PropertyDescriptor<String> URL_CONF_SERVICEMETA = new PropertyDescriptor<String>("url.configuration.servicemeta",
      "Metaservice configuration", String.class, "", false);
  /**
   * ba configuration
   */
  public static final PropertyDescriptor<String> URL_CONF_BA = new PropertyDescriptor<String>("url.configuration.ba", "BA configuration",
      String.class, "", false);
  /**
   * kpi configuration
   */
  public static final PropertyDescriptor<String> URL_CONF_KPI = new PropertyDescriptor<String>("url.configuration.kpi", "KPI configuration",
      String.class, "", false);
  /**
   * host monitoring
   */
  public static final PropertyDescriptor<String> URL_MONITORING_HOST = new PropertyDescriptor<String>("url.monitoring.host", "Host monitoring",
      String.class, "", false);
  /**
   * service monitoring
   */
  public static final PropertyDescriptor<String> URL_MONITORING_SERVICE = new PropertyDescriptor<String>("url.monitoring.service",
      "Service monitoring", String.class, "", false);
  /**
   * ba monitoring
   */
  public static final PropertyDescriptor<String> URL_MONITORING_BA = new PropertyDescriptor<String>("url.monitoring.ba", "BA monitoring",
      String.class, "", false);
  /**
   * meta monitoring
   */
  public static final PropertyDescriptor<String> URL_MONITORING_META = new PropertyDescriptor<String>("url.monitoring.servicemeta",
      "Metaservice monitoring", String.class, "", false);

}
