/*
 * Maps a row of servicegroups, keyed by servicegroup_id, and owns the many-to-many link to
 * ServiceS through services_servicegroups. getServices returns the set itself, so callers that
 * change it change the managed association.
 */
package com.dorvevia.studio.map.server.dao.centreonstorage.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.springframework.lang.NonNull;

/**
 * @brief The servicegroups table mapped to an entity.
 */
@Entity
@Table(name = "servicegroups")
public class ServiceGroupS implements Serializable {
  private static final long serialVersionUID = -4743841398232318382L;

  @Id
  @Column(name = "servicegroup_id")
  private Integer serviceGroupId;

  @NonNull
  @Column(name = "name", nullable = false)
  private String name;

  /**
   * Each target service is identified in the join table by the pair host_id and service_id rather
   * than by a single id. The set starts empty and loads lazily by default.
   */
  @ManyToMany
  @JoinTable(
      name = "services_servicegroups",
      joinColumns = @JoinColumn(name = "servicegroup_id"),
      inverseJoinColumns = {
          @JoinColumn(name = "host_id"),
          @JoinColumn(name = "service_id")
      })
  private Set<ServiceS> services = new HashSet<>(0);

  public Integer getServiceGroupId() {
    return serviceGroupId;
  }

  public String getName() {
    return name;
  }

  public Set<ServiceS> getServices() {
    return services;
  }
}
