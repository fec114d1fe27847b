/*
 * Lists optional modules by their registered name and checks whether one is present by asking the
 * module information DAO for rows with that name.
 */
package com.dorvevia.studio.map.server.dal;

import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModuleInformationDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum CentreonModule {

    BAM("centreon-bam-server"),
    BI("centreon-bi-server");

    private static final Logger log = LoggerFactory.getLogger(CentreonModule.class);
    private final String name;

    CentreonModule(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isInstalled(CentreonModuleInformationDao centreonModulesInformationDao) {
        if (centreonModulesInformationDao.getByName(name).size() > 1){
            log.debug("More than one " + name + " modules installed");
        }
        // At least one matching row counts as installed; several matches still count, and are only
        // logged at debug level.
        return !centreonModulesInformationDao.getByName(name).isEmpty();
    }
}
