/*
 * Spring Data repository for ModBamImpact entities keyed by Integer, declaring nothing beyond
 * inherited JpaRepository operations.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamImpact;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonModBamImpactDao extends JpaRepository<ModBamImpact, Integer> {

}
