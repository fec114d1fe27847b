/*
 * Spring Data repository for ModBamKpi entities; getAllByActivate returns every KPI whose activate
 * property equals the given string.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamKpi;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonModBamKpiDao extends JpaRepository<ModBamKpi, Integer> {

    List<ModBamKpi> getAllByActivate(String activate);
}
