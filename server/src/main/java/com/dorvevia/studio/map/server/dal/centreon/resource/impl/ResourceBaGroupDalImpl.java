/*
 * Loads business view resources, which group business activities, and supplies their ACL group
 * associations and their member activities. Like the business activity loader, it returns an empty
 * map when CentreonModule.BAM is not installed. Unlike that loader, it always reads every stored
 * group regardless of loadEnabledOnly. getBusinessActivitiesByGroup reads group membership
 * straight from storage rather than from resources already loaded.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.CentreonModule;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceBaGroupDal;
import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclBaGroupDal;
import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamBaGroup;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModBamBaGroupDao;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModuleInformationDao;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.BusinessViewResource;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

public class ResourceBaGroupDalImpl extends AbstractResourceDal<BusinessViewResource, ModBamBaGroup> implements ResourceBaGroupDal {

    @Autowired
    private AclBaGroupDal aclBaGroupDal;
    
    @Autowired
    private CentreonModBamBaGroupDao centreonModBamBaGroupDao;

    @Autowired
    private CentreonModuleInformationDao centreonModulesInformationDao;

    @Override
    protected Map<Long, BusinessViewResource> doGetMap() throws RepositoryException {
        if (!CentreonModule.BAM.isInstalled(centreonModulesInformationDao)) {
            logger.debug(CentreonModule.BAM + " is not installed.");
            return Collections.emptyMap();
        }
        List<ModBamBaGroup> modBamBaGroups = centreonModBamBaGroupDao.findAll();
        // Duplicate ids make Collectors.toMap throw IllegalStateException, which the base getMap
        // lets through.
        return modBamBaGroups.stream().map(centreonResourceMapper::createBusinessViewFromEntity)
                .collect(Collectors.toMap(ModelBusiness::getId, bg -> bg));
    }

    /**
     * Same scheme as for business activities: every ACL group id in the ACL group repository is
     * paired with the given resource ids by aclBaGroupDal.
     */
    @Override
    protected Map<Long, Set<Long>> getAclGroupsResourcesAssociation(Collection<Long> resourceIds)
            throws RepositoryException {
        // fetch acl
        Set<Long> aclGroupIds = repoRegister.getRepository(Resource.ACL_GROUP).getModels().keySet();
        return aclBaGroupDal.getAclGroupResourceAssociation(aclGroupIds, resourceIds);
    }

    /**
     * Returns each group id mapped to the set of its activity ids; for example, group 3 holding
     * activities 10 and 12 gives {3: {10, 12}}. Ids are narrowed to int for the storage lookup,
     * and groups not found in storage are absent from the result.
     */
    @Override
    public Map<Long, Set<Long>> getBusinessActivitiesByGroup(Collection<BusinessViewResource> baGroups) {
        List<Integer> baGroupIds = baGroups.stream().map(bg -> (int) bg.getId()).collect(Collectors.toList());
        return centreonModBamBaGroupDao.findAllById(baGroupIds).stream()
                .collect(Collectors.toMap(
                        bg -> bg.getIdBaGroup().longValue(),
                        bg -> bg.getModBamBas().stream()
                                .map(ba -> ba.getBaId().longValue())
                                .collect(Collectors.toSet())
                        )
                );
    }

}
