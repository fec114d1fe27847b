package com.dorvevia.studio.map.server.dao.centreonstorage.repository;

import com.dorvevia.studio.map.server.dao.centreonstorage.entity.DowntimeS;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Centreon Storage 'downtime' DAO.
 * 
 */
public interface CentreonStorageDowntimeDao extends JpaRepository<DowntimeS, Integer> {

    /**
     * Retrieve service active downtime in Storage DB.
     * 
     * @return all list of service active downtime.
     */
    @Query(
            nativeQuery = true,
            value = "select DT.* from downtimes DT join instances IT "
                    + "on DT.service_id is not null "
                    + "and IT.deleted = false "
                    + "and DT.instance_id = IT.instance_id "
                    + "and DT.entry_time > IT.start_time "
                    + "and DT.actual_end_time IS NULL;")
    List<DowntimeS> getAllForService();

    /**
     * Retrieve host active downtime in Storage DB.
     * 
     * @return all list of host active downtime.
     */
    @Query(
            nativeQuery = true,
            value = "select DT.* from downtimes DT join instances IT "
                    + "on DT.service_id is null "
                    + "and IT.deleted = false "
                    + "and DT.instance_id = IT.instance_id "
                    + "and DT.entry_time > IT.start_time "
                    + "and DT.actual_end_time IS NULL;")
    List<DowntimeS> getAllForHost();

}
