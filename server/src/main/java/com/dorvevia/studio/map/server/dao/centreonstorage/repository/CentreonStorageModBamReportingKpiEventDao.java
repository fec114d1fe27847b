package com.dorvevia.studio.map.server.dao.centreonstorage.repository;

import com.dorvevia.studio.map.server.dao.centreonstorage.entity.ModBamReportingKpiEventS;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Centreon Storage 'mod_bam_reporting_kpi_events' DAO.
 */
public interface CentreonStorageModBamReportingKpiEventDao extends
        JpaRepository<ModBamReportingKpiEventS, Integer> {

    /**
     * Retrieve all kpi that are not closed.
     * 
     * @return the list of not closed kpi.
     */
    List<ModBamReportingKpiEventS> getAllByEndTimeIsNull();

}
