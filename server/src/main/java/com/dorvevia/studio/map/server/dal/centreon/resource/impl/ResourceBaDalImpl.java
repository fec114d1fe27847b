/*
 * Loads business activity resources and supplies their ACL group associations to the base class.
 * doGetMap returns an empty map when CentreonModule.BAM reports that it is not installed.
 * Otherwise it reads either only active entities or all of them, depending on loadEnabledOnly.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.CentreonModule;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceBaDal;
import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclBaDal;
import com.dorvevia.studio.map.server.dao.centreon.entity.CentreonDbConstantTypes;
import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamBa;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModBamBaDao;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModuleInformationDao;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.BusinessActivityResource;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

public class ResourceBaDalImpl extends AbstractResourceDal<BusinessActivityResource, ModBamBa> implements ResourceBaDal {

    @Autowired
    private AclBaDal aclBaDal;

    @Autowired
    private CentreonModBamBaDao centreonBamBADao;

    @Autowired
    private CentreonModuleInformationDao centreonModuleInformationDao;

    @Override
    protected Map<Long, BusinessActivityResource> doGetMap() {
        if ( !CentreonModule.BAM.isInstalled( centreonModuleInformationDao ) ) {
            logger.debug( CentreonModule.BAM + " is not installed." );
            return Collections.emptyMap();
        }
        // With loadEnabledOnly false, which is the default, every stored entity is loaded whatever
        // its activation state.
        List<ModBamBa> modBamBas = loadEnabledOnly
                                    ? centreonBamBADao.getAllByActivate( CentreonDbConstantTypes.ActivateState.ACTIVE.toString() )
                                    : centreonBamBADao.findAll();
        // Collectors.toMap throws IllegalStateException on duplicate ids, and the base getMap lets
        // that through because it is not a RepositoryException.
        return modBamBas.stream()
                        .map( centreonResourceMapper::createBusinessActivityResourceFromEntity )
                        .collect( Collectors.toMap( ModelBusiness::getId, ba -> ba ) );
    }

    /**
     * Uses every ACL group id currently held in the ACL group repository, so resources are linked
     * only to groups that repository already holds. The lookup itself is delegated to aclBaDal
     * together with the resource ids passed in by updateAcl.
     */
    @Override
    protected Map<Long, Set<Long>> getAclGroupsResourcesAssociation(Collection<Long> resourceIds)
            throws RepositoryException {
        // fetch acl
        Set<Long> aclGroupIds = repoRegister.getRepository(Resource.ACL_GROUP).getModels().keySet();
        return aclBaDal.getAclGroupResourceAssociation( aclGroupIds, resourceIds );
    }

}
