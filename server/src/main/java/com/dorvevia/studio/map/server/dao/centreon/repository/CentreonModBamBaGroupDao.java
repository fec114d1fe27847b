/*
 * Spring Data repository for ModBamBaGroup entities keyed by Integer, declaring nothing beyond
 * inherited JpaRepository operations.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamBaGroup;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonModBamBaGroupDao extends JpaRepository<ModBamBaGroup, Integer> {

}
