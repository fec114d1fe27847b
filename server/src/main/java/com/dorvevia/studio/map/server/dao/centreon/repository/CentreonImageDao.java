/*
 * Spring Data repository for Image entities keyed by Integer, declaring nothing beyond inherited
 * JpaRepository operations.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.Image;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonImageDao extends JpaRepository<Image, Integer> {

}
