/*
 * Data access contract for map elements and their parent-child relations, extending the generic
 * IModelDal for ElementNoContext models built from ElementInput. Relations can be found by child
 * or parent ids, created from triplets, rebuilt as full relations, updated, and removed by id.
 */
package com.dorvevia.studio.map.server.dal.map;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.IModelDal;
import com.dorvevia.studio.map.server.dal.exception.DaoException;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;

import java.util.Collection;
import java.util.Map;

public interface ElementDal extends IModelDal<ElementNoContext, ElementInput> {

    Collection<RelationObject> getRelationPerChildrenIds(final Collection<Long> childrenIds);

    Map<ElementRelationInput, ElementRelationNoContext> addRelations(final Collection<TripletModelRelation> triplets) throws RepositoryException;

    Collection<ElementNoContext> getModelsByType(final Integer from, final boolean isObjectToSearch) throws RepositoryException;

    Collection<RelationObject> getRelationPerParentIds(final Collection<Long> parentIds);

    /**
     * Takes raw relation objects and the parent and child elements in maps keyed by Long, and
     * returns ElementRelationNoContext values.
     */
    Collection<ElementRelationNoContext> getRelations(final Map<Long, RelationObject> objectRelations, final Map<Long, ElementNoContext> parents,
            final Map<Long, ElementNoContext> children) throws RepositoryException;

    void removeRelationByIds(Collection<Long> relationIds) throws DaoException;

    /**
     * Update and removal report failures as DaoException, whereas creation and rebuilding report
     * RepositoryException.
     */
    void updateRelations(Map<ElementRelationInput, ElementRelationNoContext> relations) throws DaoException;

}
