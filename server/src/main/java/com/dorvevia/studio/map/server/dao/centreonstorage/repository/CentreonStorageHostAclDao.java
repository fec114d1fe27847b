package com.dorvevia.studio.map.server.dao.centreonstorage.repository;

import com.dorvevia.studio.map.server.dao.centreonstorage.entity.CentreonHostAcl;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.CentreonHostAclId;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Centreon Storage 'CentreonHostAcl' DAO.
 */
public interface CentreonStorageHostAclDao extends JpaRepository<CentreonHostAcl, CentreonHostAclId> {

    /**
     * Retrieve group_id (aka resource access group id) for each host.
     * 
     * @return all list of group_id for each host.
     */
    @Query("SELECT a FROM CentreonHostAcl a GROUP BY a.id.hostId, a.id.groupId")
    List<CentreonHostAcl> getAllAclGroupForHost();
}
