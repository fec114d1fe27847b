/*
 * Spring Data repository for ModuleInformation entities; getByName returns every module with that
 * name, or an empty list when none matches.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.ModuleInformation;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonModuleInformationDao extends JpaRepository<ModuleInformation, Integer> {

    List<ModuleInformation> getByName(String name);
}
