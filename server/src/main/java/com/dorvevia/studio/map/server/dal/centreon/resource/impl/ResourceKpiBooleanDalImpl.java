/*
 * Loads the BAM module's boolean KPI resources keyed by id and returns an empty map when that
 * module is not installed. ACL association is delegated to the boolean KPI ACL DAL.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.CentreonModule;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceKpiBooleanDal;
import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclKpiBooleanDal;
import com.dorvevia.studio.map.server.dao.centreon.entity.CentreonDbConstantTypes;
import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamBoolean;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModBamBooleanDao;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModuleInformationDao;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.KpiOnBooleanResource;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

public class ResourceKpiBooleanDalImpl extends AbstractResourceDal<KpiOnBooleanResource, ModBamBoolean> implements ResourceKpiBooleanDal {

    @Autowired
    private AclKpiBooleanDal aclKpiBooleanDal;
    @Autowired
    private CentreonModBamBooleanDao centreonModBamBooleanDao;
    @Autowired
    private CentreonModuleInformationDao centreonModuleInformationDao;

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, KpiOnBooleanResource> doGetMap() {
        // The module check runs on every load through centreonModuleInformationDao. When it fails,
        // no boolean entity is queried and an immutable empty map is returned.
        if (!CentreonModule.BAM.isInstalled(centreonModuleInformationDao)) {
            logger.debug(CentreonModule.BAM + " is not installed.");
            return Collections.emptyMap();
        }
        // The activation filter is passed as a Byte parsed from the ACTIVE state's string form.
        // That string must therefore be numeric, or Byte.valueOf throws NumberFormatException.
        List<ModBamBoolean> bamBooleans = loadEnabledOnly
		        ? centreonModBamBooleanDao.getAllByActivate(Byte.valueOf(CentreonDbConstantTypes.ActivateState.ACTIVE.toString()))
		        : centreonModBamBooleanDao.findAll();
        // Two entities with the same id would make toMap throw IllegalStateException and fail the
        // whole load.
        return bamBooleans.stream()
                .map(centreonResourceMapper::createKpiOnBooleanResourceFromEntity)
                .collect(Collectors.toMap(ModelBusiness::getId, bb -> bb));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, Set<Long>> getAclGroupsResourcesAssociation(Collection<Long> resourceIds) throws RepositoryException {
        // Uses every ACL group id from the repository register together with the requested
        // resource ids.
        return aclKpiBooleanDal.getAclGroupResourceAssociation(repoRegister.getRepository(Resource.ACL_GROUP).getModels().keySet(), resourceIds);
    }

}
