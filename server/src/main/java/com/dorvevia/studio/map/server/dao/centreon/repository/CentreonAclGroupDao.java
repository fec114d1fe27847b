/*
 * Spring Data repository for AclGroup entities; its derived finder returns every group whose
 * aclGroupActivate equals the given string.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.AclGroup;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonAclGroupDao extends JpaRepository<AclGroup, Integer> {

    List<AclGroup> getAllByAclGroupActivate(String activate);
}
