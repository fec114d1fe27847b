/*
 * Read-only mapping of a row of the customvariables table, keyed by customvariable_id, in which
 * the broker stores the custom macros of hosts and services by name. Host variables have no
 * service id. The server reads the CRITICALITY_LEVEL variables to give resources their severity.
 */
package com.dorvevia.studio.map.server.dao.centreonstorage.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * @brief The customvariables table mapped to an entity.
 */
@Entity
@Table(name = "customvariables")
public class CustomVariable implements Serializable {
  private static final long serialVersionUID = 4302179245617763590L;

  @Id
  @Column(name = "customvariable_id")
  private Integer customVariableId;

  @Column(name = "host_id")
  private Integer hostId;

  @Column(name = "service_id")
  private Integer serviceId;

  @Column(name = "name")
  private String name;

  @Column(name = "value")
  private String value;

  public Integer getHostId() {
    return hostId;
  }

  public Integer getServiceId() {
    return serviceId;
  }

  public String getValue() {
    return value;
  }
}
