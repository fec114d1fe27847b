/*
 * Declares the store for map elements and for the relations between them, separate from the
 * per-type repositories. Single objects go in through add, and batches go in through addModels and
 * addRelations. Lookups go by id, by a batch of ids or by type, and each has separate export
 * variants. Removals and updates also run in batches.
 */
package com.dorvevia.studio.map.server.business.repo.register;

import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;

import java.util.Collection;
import java.util.Map;

public interface IModelRelationRepository extends Model {

	void add(ElementNoContext model);
	
	void add(ElementRelationNoContext relation);
	
	/**
	 * The result is keyed by each input object, so a caller can read back what was stored for
	 * every input without relying on iteration order.
	 */
	Map<ElementInput, ElementNoContext> addModels(Collection<ElementInput> models) throws RepositoryException;

	Map<ElementRelationInput, ElementRelationNoContext> addRelations(Collection<ElementRelationInput> relations) throws RepositoryException;
	
	
	ElementNoContext getById(Long id) throws RepositoryException;

	ElementNoContext getByIdForExport(Long id) throws RepositoryException;

	/**
	 * Both hash getters expose the stored elements and relations keyed by their long id.
	 */
	Map<Long, ElementNoContext> getHashModel();

	Map<Long, ElementRelationNoContext> getHashRelation();


	Map<Long, ElementNoContext> getModels(Collection<Long> modelIds) throws RepositoryException;
	
	Map<Long, ElementNoContext> getModelsForExport(Collection<Long> modelIds) throws RepositoryException;

	Collection<ElementNoContext> getModelsByType(Collection<Integer> types, boolean forListener) throws RepositoryException;
	
	Map<Long, ElementRelationNoContext> getRelations(Collection<Long> relationIds) throws RepositoryException;
	
	
	Collection<Long> removeModelByIds(Collection<Long> modelIds) throws RepositoryException;

	Collection<Long> removeRelationByIds(Collection<Long> relationsTemp) throws RepositoryException;


	Map<ElementInput, ElementNoContext> updateModels(Collection<ElementInput> models) throws RepositoryException;
	
	Map<ElementRelationInput, ElementRelationNoContext> updateRelations(Collection<ElementRelationInput> relations) throws RepositoryException;

}
