/*
 * Maps one row of servicegroup_relation as a read-only entity. Its identity is the pair of service
 * group and service associations, and the host and host group ids are read from the same row but
 * never written back.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * ServiceGroupRelation to store relation between service and service group
 */
@Entity
@Table(name = "servicegroup_relation")
public class ServiceGroupRelation implements Serializable {

    private static final long serialVersionUID = 4578726451675654476L;

    @Id
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "servicegroup_sg_id")
    private ServiceGroup serviceGroup;
    @Id
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "service_service_id")
    private Service service;
    /**
     * insertable and updatable false keep these columns out of every INSERT and UPDATE this entity
     * issues.
     */
    @Column(name = "hostgroup_hg_id", insertable = false, updatable = false)
    private Integer hostgroupId;
    @Column(name = "host_host_id", insertable = false, updatable = false)
    private Integer hostId;

    public ServiceGroup getServiceGroup() {
        return serviceGroup;
    }

    public Service getService() {
        return service;
    }

    public Integer getHostgroupId() {
        return hostgroupId;
    }

    public Integer getHostId() {
        return hostId;
    }
}
