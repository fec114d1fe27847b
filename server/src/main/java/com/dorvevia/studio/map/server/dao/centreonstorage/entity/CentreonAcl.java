/*
 * Read-only entity for rows of the centreon_acl table, identified by the three-column
 * CentreonAclId key; the persistence provider fills id directly because there is no setter.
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
public class CentreonAcl implements Serializable {
  private static final long serialVersionUID = -3368059748659110165L;

  @EmbeddedId
  private CentreonAclId id;

  public CentreonAclId getId() {
    return id;
  }
}
