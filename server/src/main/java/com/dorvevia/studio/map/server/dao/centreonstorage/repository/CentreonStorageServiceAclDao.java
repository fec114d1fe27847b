package com.dorvevia.studio.map.server.dao.centreonstorage.repository;

import com.dorvevia.studio.map.server.dao.centreonstorage.entity.CentreonAcl;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.CentreonAclId;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Centreon Storage 'centreon_acl' DAO.
 */
public interface CentreonStorageServiceAclDao extends JpaRepository<CentreonAcl, CentreonAclId> {

    /**
     * Retrieve group_id (aka resource access group id) for each service that have declared group.
     * 
     * @return all list of group_id for each service.
     */
    @Query(value = "SELECT a FROM CentreonAcl a WHERE a.id.serviceId IS NOT null")
    List<CentreonAcl> getAllAclGroupForService();

    /**
     * Retrieve group_id (aka resource access group id) for each meta service that have declared group.
     * 
     * @return all list of group_id for each meta service.
     */
    @Query(nativeQuery = true,
           value = "SELECT A.* FROM centreon_acl A "
                           + "join hosts H on H.host_id = A.host_id "
                           + "WHERE A.service_id IS NOT null and H.name = '_Module_Meta'")
    List<CentreonAcl> getAllAclGroupForMetaService();

}
