package com.dorvevia.studio.map.server.dao.centreonstorage.repository;

import com.dorvevia.studio.map.server.dao.centreonstorage.entity.InstanceS;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Centreon Storage 'instances' DAO.
 */
public interface CentreonStoragePollerDao extends JpaRepository<InstanceS, Integer> {

    /**
     * Retrieve all pollers that are not deleted.
     * 
     * @return the list of poller that are not deleted.
     */
    List<InstanceS> getAllByDeletedIsFalse();

    /**
     * Retrieve all pollers that are running and not deleted.
     * 
     * @return the list of all running poller.
     */
    List<InstanceS> getAllByRunningIsTrueAndDeletedIsFalse();

    /**
     * Retrieve all instance ids that are running and not deleted.
     *
     * @return the list of all instance id that are running.
     */
    @Query(value = "select i.instanceId from InstanceS i where i.running is true and i.deleted is false")
    List<Integer> getAllInstanceIdByRunningIsTrueAndDeletedIsFalse();

}
