/*
 * Two-column key over centreon_acl, embedded in CentreonHostAcl. Because service_id is left out,
 * rows that differ only in their service share one key, and the persistence context treats them as
 * a single entity.
 */
package com.dorvevia.studio.map.server.dao.centreonstorage.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * @brief The key of the table centreon_acl made by host_id and group_id.
 */
@Embeddable
public class CentreonHostAclId implements Serializable {
  private static final long serialVersionUID = -2731884548872763404L;

  @Column(name = "host_id")
  private Integer hostId;

  @Column(name = "group_id")
  private Integer groupId;

  public Integer getGroupId() {
    return groupId;
  }

  public Integer getHostId() {
    return hostId;
  }

  @Override
  public int hashCode() {
    // Host 1 and group 2 hash to (31+1)*31+2 = 994, and a null id adds 0.
    return Objects.hash(this.hostId, this.groupId);
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (Objects.isNull(obj)) {
      return false;
    }
    if (CentreonHostAclId.class.isAssignableFrom(obj.getClass()) == false) {
      return false;
    }

    final CentreonHostAclId other = (CentreonHostAclId) obj;
    // A null id matches only another null id; non-null ids are compared with Integer.equals.
    if (Objects.isNull(this.hostId) ? Objects.isNull(other.hostId) == false : this.hostId.equals(other.hostId) == false) {
      return false;
    }
    if (Objects.isNull(this.groupId) ? Objects.isNull(other.groupId) == false : this.groupId.equals(other.groupId) == false) {
      return false;
    }
    return true;
  }
}
