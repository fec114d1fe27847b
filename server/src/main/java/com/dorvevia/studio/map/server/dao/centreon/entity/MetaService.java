/*
 * Read-only mapping of a meta_service row. Lombok adds getters only, so JPA fills the fields
 * directly, since Id is placed on a field.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import lombok.Getter;

@Getter
@Entity
@Table(name = "meta_service")
public class MetaService {
    @Id
    @Column(name = "meta_id")
    private Integer metaId;

    @Column(name = "meta_name")
    private String metaName;

    @Column(name = "meta_display")
    private String metaDisplay;

    @Column(name = "meta_comment",
            columnDefinition = "TEXT")
    private String metaComment;

    @Column(name = "geo_coords")
    private String geoCoords;

    /**
     * Holds the raw column text as a String, not a boolean.
     */
    @Column(name = "meta_activate")
    private String metaActivate;

    /**
     * Inverse side: AclResource.metaServices owns the link, so changes to this set alone are not
     * written.
     */
    @ManyToMany(mappedBy = "metaServices")
    private Set<AclResource> aclResources = new HashSet<AclResource>(0);
}
