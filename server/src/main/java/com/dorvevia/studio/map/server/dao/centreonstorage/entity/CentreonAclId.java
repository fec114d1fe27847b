/*
 * Composite primary key of centreon_acl, embedded in CentreonAcl, built from host_id, service_id
 * and group_id. Value equality over all three columns lets the persistence provider match loaded
 * rows to keys, so equals and hashCode must cover the same fields whenever one is added.
 */
package com.dorvevia.studio.map.server.dao.centreonstorage.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * @brief The primary key of the table centreon_acl made by host_id, service_id and group_id.
 */
@Embeddable
public class CentreonAclId implements Serializable {
  private static final long serialVersionUID = -2731884548872763404L;

  @Column(name = "host_id")
  private Integer hostId;

  @Column(name = "service_id")
  private Integer serviceId;

  @Column(name = "group_id")
  private Integer groupId;

  public Integer getGroupId() {
    return groupId;
  }

  public Integer getHostId() {
    return hostId;
  }

  public Integer getServiceId() {
    return serviceId;
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.hostId, this.serviceId, this.groupId);
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (Objects.isNull(obj)) {
      return false;
    }
    // Instances of any subclass also pass this check.
    if (CentreonAclId.class.isAssignableFrom(obj.getClass()) == false) {
      return false;
    }

    final CentreonAclId other = (CentreonAclId) obj;
    // Each field matches when both values are null or both are equal, so a key with a null
    // serviceId equals only another key with a null serviceId.
    if (Objects.isNull(this.hostId) ? Objects.isNull(other.hostId) == false : this.hostId.equals(other.hostId) == false) {
      return false;
    }
    if (Objects.isNull(this.serviceId) ? Objects.isNull(other.serviceId) == false : this.serviceId.equals(other.serviceId) == false) {
      return false;
    }
    if (Objects.isNull(this.groupId) ? Objects.isNull(other.groupId) == false : this.groupId.equals(other.groupId) == false) {
      return false;
    }
    return true;
  }
}
