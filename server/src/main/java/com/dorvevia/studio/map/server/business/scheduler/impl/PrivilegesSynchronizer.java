/*
 * Reloads the user, ACL group and ACL rule repositories on each scheduled run, always in that
 * order. Each reload is timed and has its own try block, so a RepositoryException in one is logged
 * and the next reload still runs.
 */
package com.dorvevia.studio.map.server.business.scheduler.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.scheduler.AScheduledRunnable;
import com.dorvevia.studio.map.server.business.scheduler.IPrivilegesSynchronizer;
import com.dorvevia.studio.map.server.model.Resource;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Just update in memory our repository with Users, GroupsACL and AclRules.
 *
 */
public class PrivilegesSynchronizer extends AScheduledRunnable implements IPrivilegesSynchronizer {

    /**
     * Gives access to each repository by its Resource key.
     */
    @Autowired
    private RepositoryRegistery registry;

    @Override
    protected void internalRun() {
        try {
            // Timing covers only the loadModels call and is logged at debug level.
            long startTime = System.currentTimeMillis();
            registry.getRepository(Resource.USER).loadModels(true);
            logger.debug("Users repository updated in {} ms", System.currentTimeMillis() - startTime);
        } catch (RepositoryException e) {
            logger.error("[ACL SYNCHRONIZER] Error during Users repo update ", e);
        }

        try {
            long startTime = System.currentTimeMillis();
            registry.getRepository(Resource.ACL_GROUP).loadModels(true);
            logger.debug("AclGroup repository updated in {} ms", System.currentTimeMillis() - startTime);
        } catch (RepositoryException e) {
            logger.error("[ACL SYNCHRONIZER] Error during AclGroup repo update ", e);
        }

        try {
            long startTime = System.currentTimeMillis();
            // The rule repository is reloaded last, after users and groups, whatever happened to
            // those two reloads.
            registry.getRepository(Resource.ACL_RULE).loadModels(true);
            logger.debug("AclActions repository updated in {} ms", System.currentTimeMillis() - startTime);
        } catch (RepositoryException e) {
            logger.error("[ACL SYNCHRONIZER] Error during AclActions repo update ", e);
        }
    }
}
