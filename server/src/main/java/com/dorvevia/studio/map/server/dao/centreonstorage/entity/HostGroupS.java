/*
 * Maps a row of hostgroups, keyed by hostgroup_id, and owns the many-to-many link to HostS stored
 * in hosts_hostgroups. HostS.hostGroups mirrors this set, so membership changes are persisted only
 * through this side.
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
 * @brief The hostgroups table mapped to an entity.
 */
@Entity
@Table(name = "hostgroups")
public class HostGroupS implements Serializable {
  private static final long serialVersionUID = -5556429924024075065L;

  @Id
  @Column(name = "hostgroup_id")
  private Integer hostGroupId;

  @NonNull
  @Column(name = "name", nullable = false)
  private String name;

  /**
   * Join rows pair hostgroup_id with host_id. The set starts empty and loads lazily, which is the
   * ManyToMany default.
   */
  @ManyToMany
  @JoinTable(name = "hosts_hostgroups", joinColumns = @JoinColumn(name = "hostgroup_id"), inverseJoinColumns = @JoinColumn(name = "host_id"))
  private Set<HostS> hosts = new HashSet<>(0);

  public Integer getHostGroupId() {
    return hostGroupId;
  }

  public String getName() {
    return name;
  }

  public Set<HostS> getHosts() {
    return hosts;
  }
}
