/*
 * Read-only mapping of a servicegroup row. Its membership and ACL links are both inverse sides, so
 * this entity never writes those tables.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;

@Getter
@Entity
@Table(name = "servicegroup")
public class ServiceGroup {
    /**
     * The id is not generated; it is read from the existing row.
     */
    @Id
    @Column(name = "sg_id")
    private Integer sgId;

    @Column(name = "sg_name")
    private String sgName;

    @Column(name = "sg_alias")
    private String sgAlias;

    @Column(name = "sg_comment",
            columnDefinition = "TEXT")
    private String sgComment;

    @Column(name = "geo_coords")
    private String geoCoords;

    @Column(name = "sg_activate")
    private String sgActivate;

    /**
     * Owned by ServiceGroupRelation.serviceGroup, whose foreign key decides membership. This set
     * only reflects it.
     */
    @OneToMany(mappedBy = "serviceGroup")
    private Set<ServiceGroupRelation> serviceGroupRelation = new HashSet<ServiceGroupRelation>(0);


    /**
     * Owned by AclResource.serviceGroups, so editing this set alone changes nothing in the
     * database.
     */
    @ManyToMany(mappedBy = "serviceGroups")
    private Set<AclResource> aclResources = new HashSet<AclResource>(0);
}
