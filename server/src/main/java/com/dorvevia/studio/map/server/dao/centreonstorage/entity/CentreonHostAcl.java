/*
 * A second read-only entity over centreon_acl that keys rows by host_id and group_id only, leaving
 * out service_id; CentreonHostAclId holds that key and is set by field access.
 */
package com.dorvevia.studio.map.server.dao.centreonstorage.entity;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * @brief The centreon_acl Centreon table mapped to an entity.
 */
@Entity
@Table(name = "centreon_acl")
public class CentreonHostAcl implements Serializable {
  private static final long serialVersionUID = -3368059748659110165L;

  @EmbeddedId
  private CentreonHostAclId id;

  public CentreonHostAclId getId() {
    return id;
  }
}
