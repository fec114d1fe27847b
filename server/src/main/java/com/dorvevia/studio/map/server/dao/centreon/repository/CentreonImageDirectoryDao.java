/*
 * Spring Data repository for ImageDirectory entities keyed by Integer, declaring nothing beyond
 * the inherited JpaRepository operations.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.ImageDirectory;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonImageDirectoryDao extends JpaRepository<ImageDirectory, Integer> {

}
