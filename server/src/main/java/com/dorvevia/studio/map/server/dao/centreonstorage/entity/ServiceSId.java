/*
 * Composite key of a services row, made of host_id and service_id. It is Serializable and defines
 * equals and hashCode over both ids, as JPA requires of an embedded id, so two instances with the
 * same pair identify the same row.
 */
package com.dorvevia.studio.map.server.dao.centreonstorage.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Centreon ServiceSId
 */
@Embeddable
public class ServiceSId implements Serializable {

    private static final long serialVersionUID = -2632346764064120929L;

    @Column(name = "host_id", nullable = false)
    private Integer hostId;

    @Column(name = "service_id", nullable = false)
    private Integer serviceId;

    /**
     * @return the hostId
     */
    public Integer getHostId() {
        return hostId;
    }

    /**
     * @return the serviceId
     */
    public Integer getServiceId() {
        return serviceId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys give equal hashes; null
        // ids are allowed.
        return Objects.hash(hostId, serviceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;

        } else if (Objects.isNull(obj)) {
            return false;

        } else if (!ServiceSId.class.isAssignableFrom(obj.getClass())) {
            return false;
        }

        final ServiceSId other = (ServiceSId) obj;

        if (Objects.isNull(this.hostId) ? !Objects.isNull(other.hostId) : !this.hostId.equals(other.hostId)) {
            return false;
        }

        if (Objects.isNull(this.serviceId) ? !Objects.isNull(other.serviceId) : !this.serviceId.equals(other.serviceId)) {
            return false;
        }

        return true;
    }

}
