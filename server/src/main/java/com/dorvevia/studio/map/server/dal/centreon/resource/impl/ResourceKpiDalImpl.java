/*
 * Loads BAM KPI resources keyed by id and returns an empty map when the module is missing. Before
 * mapping, it reads the open KPI reporting events and the impact table. It also writes impact
 * values onto the KpiImpactWord constants, which is state shared with every other user of that
 * enum. Each KPI is then built from its entity, its open event and the impacts, and a KPI that
 * fails to map is skipped rather than failing the load.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.CentreonModule;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceKpiDal;
import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclKpiDal;
import com.dorvevia.studio.map.server.dao.centreon.entity.CentreonDbConstantTypes;
import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamKpi;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModBamImpactDao;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModBamKpiDao;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModuleInformationDao;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.ModBamReportingKpiEventS;
import com.dorvevia.studio.map.server.dao.centreonstorage.repository.CentreonStorageModBamReportingKpiEventDao;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.KpiResource;
import com.dorvevia.studio.map.server.model.v2.KpiImpactWord;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

public class ResourceKpiDalImpl extends AbstractResourceDal<KpiResource, ModBamKpi> implements ResourceKpiDal {

    @Autowired
    private AclKpiDal                                          aclKpiDal;
    @Autowired
    private CentreonModBamKpiDao                               centreonModBamKpiDao;
    @Autowired
    private CentreonModBamImpactDao                              centreonModBamImpactDao;
    @Autowired
    private CentreonModuleInformationDao                       centreonModuleInformationDao;
    @Autowired
    private CentreonStorageModBamReportingKpiEventDao centreonStorageModBamReportingKpiEventDao;

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, KpiResource> doGetMap() {
        // Without the BAM module nothing is queried, and the KpiImpactWord impacts keep whatever
        // values they already had.
        if (!CentreonModule.BAM.isInstalled(centreonModuleInformationDao)) {
            logger.debug(CentreonModule.BAM + " is not installed.");
            return Collections.emptyMap();
        }
        // Open events are those whose end time is null. At most one may exist per KPI id, since a
        // second one would make toMap throw IllegalStateException.
        final Map<Integer, ModBamReportingKpiEventS> kpiIdToKpiEvents =
                centreonStorageModBamReportingKpiEventDao.getAllByEndTimeIsNull().stream().collect(Collectors.toMap(ModBamReportingKpiEventS::getKpiId, ev -> ev));
        // Impact id -> impact value. This map is also handed to the mapper for every KPI.
        final Map<Long, Float> impacts =
                centreonModBamImpactDao.findAll().stream().collect(Collectors.toMap(im -> im.getIdImpact().longValue(), im -> im.getImpact()));
        // Refreshes every KpiImpactWord's impact on each load, and a word whose impact id is
        // absent from the table gets -1. Example: if the table holds only id 1, every other word
        // ends at -1.
        Arrays.asList(KpiImpactWord.values()).forEach(kw -> kw.setImpact(impacts.getOrDefault(kw.getImpactId(),
                -1f)));

        List<ModBamKpi> modBamKpis = loadEnabledOnly
		        ? centreonModBamKpiDao.getAllByActivate(CentreonDbConstantTypes.ActivateState.ACTIVE.toString())
		        : centreonModBamKpiDao.findAll();
        // A plain HashMap is used rather than toMap, so a repeated KPI id replaces the earlier
        // entry instead of throwing.
        final Map<Long, KpiResource> hash = new HashMap<>();
        for (ModBamKpi centreonKpi : modBamKpis) {
            // The event passed in is null when the KPI has no open event. A failure to build one
            // KPI is logged only at debug level, and that KPI is left out of the result.
            try {
                final KpiResource kpiResource =
                        centreonResourceMapper.createKpiResourceFromEntity(centreonKpi, kpiIdToKpiEvents.get(centreonKpi.getKpiId()), impacts);
                hash.put(kpiResource.getId(), kpiResource);
            } catch (Exception e) {
                logger.debug("Error create KPI " + centreonKpi.getKpiId() + ", associated resource certainly be desactivated");
            }
        }
        return hash;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Map<Long, Set<Long>> getAclGroupsResourcesAssociation(Collection<Long> resourceIds) throws RepositoryException {
        return aclKpiDal.getAclGroupResourceAssociation(repoRegister.getRepository(Resource.ACL_GROUP).getModels().keySet(), resourceIds);
    }

}
