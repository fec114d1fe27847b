/*
 * Holds the repositories that business code looks up at run time: one per Resource type, plus a
 * single element repository. Implementations are registered here, and a lookup throws
 * RepositoryException when nothing was registered for the request. Registration must therefore
 * happen before first use.
 */
package com.dorvevia.studio.map.server.business.repo.register;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.Resource;

import java.util.HashMap;
import java.util.Map;

public class RepositoryRegistery extends AComponent {
	
	private final Map<Resource, IModelRepository<? extends Model>> repositories;
	
	private IModelRelationRepository elementRepository;
	
	

	public RepositoryRegistery() {
		repositories = new HashMap<>();
	}

	public IModelRelationRepository getElementRepository() throws RepositoryException {
		if (elementRepository == null) {
			throw new RepositoryException("Repository not found: Element Repository");
		}
		return elementRepository;
	}

	/**
	 * The cast is unchecked, so the caller's T is never checked against the stored repository.
	 * Asking for the wrong T fails only later, with a ClassCastException where the result is used.
	 */
	public <T extends Model> IModelRepository<T> getRepository(final Resource type) throws RepositoryException {
		final IModelRepository<? extends Model> repo = repositories.get(type);
		if (repo == null) {
			throw new RepositoryException("Repository not found: type=" + type);
		}
		return (IModelRepository<T>) repo;
	}

	public void registerElementRepository(final IModelRelationRepository modelRelationRepository) {
		logger.trace("RepositoryRegisterImpl.registerElementRepository(" + modelRelationRepository.getClass().getSimpleName() + ")");
		this.elementRepository = modelRelationRepository;
	}

	public <T extends Model> void registerRepository(final IModelRepository<T> repo) {
		logger.trace("RepositoryRegisterImpl.registerRepository(" + repo.getClass().getSimpleName() + ")");
		// The key comes from the repository's own getType. Registering a second repository with
		// the same type replaces the first.
		repositories.put(Resource.fromId(repo.getType()), repo);
	}
}
