/*
 * Spring repository of BusinessActivityResource models under the BUSINESS_ACTIVITY type, filled
 * through ResourceBaDal. On removal it also clears the activity's child list after the base
 * handling.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.AResourceRepository;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourceBaRepo;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceBaDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.BusinessActivityResource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Repository;

@Order(100)
@Repository
public class ResourceBaRepoImpl
        extends AResourceRepository<BusinessActivityResource>
        implements ResourceBaRepo {

    @Autowired
    public ResourceBaRepoImpl(RepositoryRegistery repoRegistery,
            ResourceBaDal dal) {
        super(-1, Resource.BUSINESS_ACTIVITY, repoRegistery, dal);
    }

    @Override
    protected void onResourceRemoved(BusinessActivityResource res) {
        super.onResourceRemoved(res);
        // Clearing runs after super, so the base hook still sees the children, and the removed
        // activity then keeps no references to them.
        res.getChildren().clear();
    }
}
