/*
 * Caches studio-side models in memory and writes adds and removals through an IModelDal. Adds and
 * removes reach the dal first, touch the map only after it succeeds and then fire one aggregate
 * event; loading fills the map without firing any event.
 */
package com.dorvevia.studio.map.server.business.repo;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.IModelDal;
import com.dorvevia.studio.map.server.dal.exception.DaoException;
import com.dorvevia.studio.map.server.model.ModelInput;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.observer.impl.EventType;

import java.util.Collection;
import java.util.Map;

public class AStudioRepository<T extends ModelInput> extends AbstractModelRepository<T> {

  protected final IModelDal<T, T> dal;

  protected AStudioRepository(long id, Resource type, RepositoryRegistery register, IModelDal<T, T> dal) {
    super(id, type, register);
    this.dal = dal;
  }

  public final Collection<T> addModels(Collection<T> models) throws RepositoryException {
    // The dal maps each input to its stored model, whose id is the key used in repo.
    Map<T, T> map = dal.addModels(models);

    for (T addModel : map.values()) {
      repo.put(addModel.getId(), addModel);
    }

    getEventPropagator().notifyListeners(new Event(EventType.ADD_RESOURCE, map.values()));

    return map.values();
  }

  @Override
  public final void loadModels(boolean forceReload) throws RepositoryException {
    // Reloads only when forced or empty; reloaded models replace entries with the same id, and ids
    // the dal no longer returns stay in repo.
    if (forceReload || repo.isEmpty()) {
      for (T loadedModel : dal.getModelByIds(null).values()) {
        repo.put(loadedModel.getId(), loadedModel);
      }
    }
  }

  public final void removeModels(Collection<Long> ids) throws RepositoryException {
    Collection<T> modelToRemove = getListById(ids);
    try {
      // A dal failure is rethrown as RepositoryException before repo changes or any event fires.
      dal.removeModels(modelToRemove);
    } catch (DaoException e) {
      throw new RepositoryException(e);
    }

    for (T aclRule : modelToRemove) {
      repo.remove(aclRule.getId());
    }

    getEventPropagator().notifyListeners(new Event(EventType.REMOVE_RESOURCE, modelToRemove));
  }
}
