/*
 * Spring Data repository for HostGroup entities; its derived finder returns every group whose
 * hgActivate equals the given string.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.HostGroup;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonHostGroupDao extends JpaRepository<HostGroup, Integer> {

    List<HostGroup> getAllByHgActivate(String hgActivate);
}
