/*
 * Declares the generic model data-access contract: add a batch and get each input paired with its
 * stored model, look up or export by ids keyed by id, remove by ids or by inputs, and update from
 * a map of input to stored model.
 */
package com.dorvevia.studio.map.server.dal;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.exception.DaoException;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.ModelInput;

import java.util.Collection;
import java.util.Map;

public interface IModelDal<IMNC extends Model, IMI extends ModelInput> {

    Map<IMI, IMNC> addModels(Collection<IMI> inputs) throws RepositoryException;

    Map<Long, IMNC> getModelByIds(Collection<Long> ids) throws RepositoryException;

    Map<Long, IMNC> getModelByIdsForExport(Collection<Long> ids) throws RepositoryException;

    void removeModelByIds(Collection<Long> ids) throws DaoException;

    void removeModels(Collection<IMI> inputs) throws DaoException;

    void updateModels(Map<IMI, IMNC> updateList) throws RepositoryException, DaoException;
}
