/*
 * Looks up the model repository for a resource type and returns its models as filtered, read-only
 * views for a caller's acl groups. Both list methods share the same steps: get the repository from
 * the injected registry, fail on an unknown type, then keep only the models whose isAllowed
 * accepts the groups and wrap each in a FilteredResourceDelegate.
 */
package com.dorvevia.studio.map.server.model.context;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.centreon.IResource;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;

public class GlobalResourceRepoFiltered extends AComponent {

	/**
	 * Set by Spring injection; getList and getListById both need it, so the class only works when
	 * used as a managed bean.
	 */
	@Autowired
	private RepositoryRegistery registry;

	/**
	 * Keeps input order and skips disallowed models; an empty input or no allowed model gives an
	 * empty list, never null.
	 */
	private static Collection<IResource> asFilteredResources(final Collection<? extends IResource> resources,
			final Collection<AclGroup> aclGroups) {
		final Collection<IResource> filteredResources = new ArrayList<IResource>(resources.size());

		for (final IResource r : resources) {
			if (r.isAllowed(aclGroups)) {
				filteredResources.add(new FilteredResourceDelegate(r, aclGroups));
			}
		}

		return filteredResources;
	}

	public Collection<IResource> getList(final Resource type, final Collection<AclGroup> aclGroups)
			throws RepositoryException {
		final IModelRepository<? extends IResource> repo = this.registry.getRepository(type);
		// An unregistered type gives a null repository, which is turned into a checked exception
		// instead of a later NullPointerException.
		if (repo == null) {
			throw new RepositoryException("Invalid repository type");
		}
		// The filtering covers every model in the repository's map, not just its keys.
		return asFilteredResources(repo.getModels().values(), aclGroups);
	}

	public Collection<IResource> getListById(final Resource type, final Collection<Long> ids,
			final Collection<AclGroup> aclGroups) throws RepositoryException {
		final IModelRepository<? extends IResource> repo = this.registry.getRepository(type);
		if (repo == null) {
			throw new RepositoryException("Invalid repository type");
		}
		// Which ids are found is up to the repository; the acl filter is applied to whatever it
		// returns.
		return asFilteredResources(repo.getListById(ids), aclGroups);
	}
}
