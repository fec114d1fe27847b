/*
 * Spring repository of HostResource models whose hooks push host state down to the children. On
 * update, each child gets the host's name property as parentLabel and is disabled when the host is
 * disabled. On removal, the child list is cleared.
 */
package com.dorvevia.studio.map.server.business.repo.centreon.resource.impl;

import com.dorvevia.studio.map.server.business.repo.AResourceRepository;
import com.dorvevia.studio.map.server.business.repo.centreon.resource.ResourceHostRepo;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.ResourceHostDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.centreon.resource.HostResource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Repository;

@Order(100)
@Repository
public class ResourceHostRepoImpl extends AResourceRepository<HostResource>
        implements ResourceHostRepo {

    @Autowired
    public ResourceHostRepoImpl(RepositoryRegistery repoRegistery,
            ResourceHostDal dal) {
        super(-1, Resource.HOST, repoRegistery, dal);
    }

    @Override
    protected void onResourceRemoved(HostResource host) {
        super.onResourceRemoved(host);
        host.getChildren().clear();
    }

    @Override
    protected void onResourceUpdated(HostResource host) {
        super.onResourceUpdated(host);
        String parentLabel = host.getProperties().get("name");
        // The label is rewritten on every update, so renaming a host relabels all of its children.
        for (IResource child : host.getChildren()) {
            child.getProperties().put("parentLabel",
                    parentLabel);
            // Disabling only goes one way: an enabled host never re-enables its children here.
            if (!host.isEnabled()) {
                child.setEnabled(false);
            }
        }
    }
}
