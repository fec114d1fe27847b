/*
 * Spring Data repository for ServiceGroup entities; its derived finder returns every group whose
 * sgActivate equals the given string.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.ServiceGroup;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonServiceGroupDao extends JpaRepository<ServiceGroup, Integer> {

    List<ServiceGroup> getAllBySgActivate(String sgActivate);
}
