package com.dorvevia.studio.map.server.dao.centreonstorage.repository;

import com.dorvevia.studio.map.server.dao.centreonstorage.entity.HostGroupS;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Centreon Storage host groups DAO.
 */
public interface CentreonStorageHostGroupDao extends JpaRepository<HostGroupS, Integer> {

}
