/*
 * Generic contract for a repository that holds one model type T: load, add, fetch by id or batch,
 * list all keyed by id, and remove by ids. Because it extends Model, it has a getType, which
 * RepositoryRegistery uses as its key.
 */
package com.dorvevia.studio.map.server.business.repo.register;

import com.dorvevia.studio.map.server.model.Model;

import java.util.Collection;
import java.util.Map;

public interface IModelRepository<T extends Model> extends Model {

	Collection<T> addModels(Collection<T> models) throws RepositoryException;

	T getById(long id) throws RepositoryException;

	Collection<T> getListById(Collection<Long> ids) throws RepositoryException;

	Map<Long, T> getModels() throws RepositoryException;

	void loadModels(boolean readOnlyMode) throws RepositoryException;

	void removeModels(Collection<Long> ids) throws RepositoryException;

}
