/*
 * Fills the group-to-business-activity map. Group 0 first receives every requested BA id. Then,
 * only when the BAM module reports itself installed, every BA group is read, and each BA in a BA
 * group is granted to each ACL group linked to that BA group. The total load time and the fetch
 * time are logged.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.acl.impl;

import com.dorvevia.studio.map.server.dal.CentreonModule;
import com.dorvevia.studio.map.server.dal.centreon.resource.acl.AclBaDal;
import com.dorvevia.studio.map.server.dao.centreon.entity.AclGroup;
import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamBa;
import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamBaGroup;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModBamBaGroupDao;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModuleInformationDao;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>Implementation of {@link AclBaDal}</p>
 */
public class AclBaDalImpl extends AbstractAclResourceDal implements AclBaDal {

    /**
     * Business Activity Groups DAO
     */
    @Autowired
    private CentreonModBamBaGroupDao modBamBaGroupDao;

    /**
     * Information about the installed modules
     */
    @Autowired
    private CentreonModuleInformationDao moduleInformationDao;

    /**
     * @see AbstractAclResourceDal#getAcl(Map, Collection)
     */
    @Override
    protected void getAcl(final Map<Long, Set<Long>> aclGroupIdToBaIds, final Collection<Long> baIds) {
        final var timeBeforeLoad = System.currentTimeMillis();
        logger.debug("Start - Load ACL for BA");
        // Runs before the install check, so group 0 still sees every requested BA when BAM is
        // absent and the method returns early.
        addAllResourcesToAclGroupAdmin(aclGroupIdToBaIds, baIds);

        // BAM must be installed
        if (!CentreonModule.BAM.isInstalled(moduleInformationDao)) {
            logger.debug(CentreonModule.BAM + " is not installed.");
            return;
        }

        // Fetch BA & ACL Groups
        final var timeBeforeFetch = System.currentTimeMillis();
        // Reads every BA group, whatever baIds holds, so the map can gain BA ids that were never
        // requested.
        final List<ModBamBaGroup> baGroups = modBamBaGroupDao.findAll();
        logger.trace(
            "Fetched "
                + baGroups.size()
                + " tuples of (BA Groups / BA / ACL Groups) association in "
                + (System.currentTimeMillis() - timeBeforeFetch)
                + " ms"
        );

        // Merge data
        for (final ModBamBaGroup baGroup : baGroups) {
            // Example: a BA group linked to ACL groups 3 and 5 and holding BAs 10 and 11 yields 3
            // → {10, 11} and 5 → {10, 11}. The group id passes through intValue before being used
            // as a long key, and groups that were not requested get new keys here.
            for (final AclGroup acl : baGroup.getAclGroups()) {
                final Set<Long> set = getOrCreateListFromHash(aclGroupIdToBaIds, acl.getAclGroupId().intValue());
                for (final ModBamBa ba : baGroup.getModBamBas()) {
                    set.add(ba.getBaId().longValue());
                }
            }
        }
        logger.debug("End - Load ACL for BA in " + (System.currentTimeMillis() - timeBeforeLoad) + " ms");
    }
}
