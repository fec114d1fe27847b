package com.dorvevia.studio.map.server.dao.centreonstorage.repository;

import com.dorvevia.studio.map.server.dao.centreonstorage.entity.ServiceS;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.ServiceSId;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.StorageDbConstantTypes;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Centreon Storage 'services' DAO.
 */
public interface CentreonStorageServiceDao extends JpaRepository<ServiceS, ServiceSId> {

    /**
     * Retrieve all enabled services (and/or templates).
     * 
     * @return the list of enabled services.
     */
    List<ServiceS> getAllByEnabledIsTrue();

    /**
     * Retrieve all meta services, enabled or not.
     * 
     * @return the list of all meta services (disabled and/or enabled).
     */
    @Query(value = "select s from ServiceS s where s.description like '" + StorageDbConstantTypes.META_SERVICE_DESC_PREFIX + "%'")
    List<ServiceS> getAlldMetaService();

    /**
     * Retrieve all enabled meta services.
     * 
     * @return the list of all enabled meta services.
     */
    @Query(value = "select s from ServiceS s where s.enabled is true and s.description like '" + StorageDbConstantTypes.META_SERVICE_DESC_PREFIX + "%'")
    List<ServiceS> getAllEnabledMetaService();

}
