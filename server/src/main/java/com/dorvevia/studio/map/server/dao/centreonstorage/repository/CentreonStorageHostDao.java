package com.dorvevia.studio.map.server.dao.centreonstorage.repository;

import com.dorvevia.studio.map.server.dao.centreonstorage.entity.HostS;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Centreon Storage 'hosts' DAO.
 */
public interface CentreonStorageHostDao extends JpaRepository<HostS, Integer> {

    /**
     * Retrieve all enabled hosts (and/or templates).
     * 
     * @return the list of enabled hosts.
     */
    List<HostS> getAllByEnabledIsTrue();

}
