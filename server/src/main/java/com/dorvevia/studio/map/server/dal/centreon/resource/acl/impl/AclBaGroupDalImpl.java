/*
 * Fills the group-to-BA-group map. Group 0 receives every requested BA group id. Then, if BAM
 * reports itself installed, each BA group read from the database is granted to every ACL group
 * linked to it.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.acl.impl;

import com.dorvevia.studio.map.server.dal.CentreonModule;
import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclBaGroupDal;
import com.dorvevia.studio.map.server.dao.centreon.entity.AclGroup;
import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamBaGroup;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModBamBaGroupDao;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModuleInformationDao;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>Implementation of {@link AclBaGroupDal}</p>
 */
public class AclBaGroupDalImpl extends AbstractAclResourceDal implements AclBaGroupDal {

    @Autowired
    private CentreonModBamBaGroupDao modBamBaGroupsDao;

    /**
     * Used only to check whether BAM is installed before anything is fetched.
     */
    @Autowired
    private CentreonModuleInformationDao moduleInformationDao;

    @Override
    protected void getAcl(final Map<Long, Set<Long>> aclGroupToBaGroup, final Collection<Long> baGroupIds) {
        final var timeBeforeLoad = System.currentTimeMillis();
        logger.debug("Start - Load ACL for BA Groups");
        // Done before the install check, so group 0 keeps all requested BA groups even on the
        // early return.
        addAllResourcesToAclGroupAdmin(aclGroupToBaGroup, baGroupIds);

        // BAM must be installed
        if (!CentreonModule.BAM.isInstalled(moduleInformationDao)) {
            logger.debug(CentreonModule.BAM + " is not installed.");
            return;
        }
        final var timeBeforeFetch = System.currentTimeMillis();
        // All BA groups are read, not only those in baGroupIds, so unrequested ids can appear in
        // the result.
        final List<ModBamBaGroup> baGroups = modBamBaGroupsDao.findAll();
        logger.trace(
            "Fetched "
                + baGroups.size()
                + " tuples of BA Groups association in "
                + (System.currentTimeMillis() - timeBeforeFetch)
                + " ms"
        );

        // Merge data
        for (final ModBamBaGroup baGroup : baGroups) {
            for (final AclGroup acl : baGroup.getAclGroups()) {
                final Set<Long> set = getOrCreateListFromHash(aclGroupToBaGroup, acl.getAclGroupId().intValue());
                // Example: BA group 7 linked to ACL groups 2 and 4 adds 7 to the sets of both 2
                // and 4. These are created if absent.
                set.add(baGroup.getIdBaGroup().longValue());
            }
        }
        logger.debug("End - Load ACL for BA Groups in " + (System.currentTimeMillis() - timeBeforeLoad) + " ms");
    }
}
