package com.dorvevia.studio.map.server.dao.centreonstorage.repository;

import com.dorvevia.studio.map.server.dao.centreonstorage.entity.ServiceGroupS;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Centreon Storage 'servicegroups' DAO.
 */
public interface CentreonStorageServiceGroupDao extends JpaRepository<ServiceGroupS, Integer> {

}
