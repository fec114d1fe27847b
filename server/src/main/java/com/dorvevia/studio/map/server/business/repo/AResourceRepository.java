/*
 * Keeps an in-memory map of monitoring resources in step with what the data access layer reports,
 * and turns every difference into events. loadModels is the single entry point: it fetches the
 * full id-to-resource map, then either fills the empty repository or diffs against it, refreshes
 * ACLs on the resulting map, lets subclasses sync children and finally records timings. Later
 * loads run delete, add and update passes in that fixed order. Each resource entering the
 * repository gets the injected resource listener on its own propagator, while the repository fires
 * one aggregate event per pass on its own propagator. Adding or removing from outside is refused.
 */
package com.dorvevia.studio.map.server.business.repo;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.IResourceDal;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.observer.EventListener;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.observer.impl.EventType;
import com.dorvevia.studio.map.server.model.v2.statistics.SynchronizerMBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jmx.export.annotation.ManagedOperation;

public abstract class AResourceRepository<T extends IResource> extends AbstractModelRepository<T> {

  /**
   * Property names that updateModel is told to skip, so a resource whose only difference is
   * parentLabel does not count as updated.
   */
  private static final Collection<String> IGNORE = Arrays.asList("parentLabel");
  private final IResourceDal<T> dal;

  /**
   * Receives the per-type resource and ACL sync durations measured at the end of each load.
   */
  @Autowired private SynchronizerMBean synchonizerMBean;

  /**
   * Registered on the repository's propagator after construction and on each resource's propagator
   * as it enters the repository.
   */
  @Autowired
  @Qualifier("WhatsUpResourceListener")
  private EventListener resourceListener;

  protected AResourceRepository(
      long id, Resource type, RepositoryRegistery register, IResourceDal<T> dal) {
    super(id, type, register);
    this.dal = dal;
  }

  /**
   * Resources only ever come from the dal through loadModels, so any direct add throws an
   * IllegalAccessError.
   */
  public final Collection<T> addModels(Collection<T> models) {
    throw new IllegalAccessError("Cannot add resources");
  }

  @Override
  @ManagedOperation
  public final synchronized void loadModels(boolean forceReload) throws RepositoryException {
    if (forceReload || repo.isEmpty()) {
      logger.debug("Start - load model for {}", this.getClass().getSimpleName());
      long timeBeforeSyncEntities = System.currentTimeMillis();
      Map<Long, T> idToResource = dal.getMap();
      synchronizeWithRepo(idToResource);
      long timeToSyncEntities = System.currentTimeMillis() - timeBeforeSyncEntities;
      long timeBeforeSyncAcl = System.currentTimeMillis();
      // Runs after the diff so the ACL update sees resources just added and no longer sees deleted
      // ones.
      dal.updateAcl(repo);
      long timeToSyncAcl = System.currentTimeMillis() - timeBeforeSyncAcl;
      long timeBeforeSyncChildren = System.currentTimeMillis();
      synchronizeChildren();
      long timeToSyncChildren = System.currentTimeMillis() - timeBeforeSyncChildren;
      Resource resourceType = Resource.fromId(getType());
      // Resource time is entities plus children, e.g. 120 ms diff and 30 ms children record 150
      // ms; ACL time is recorded on its own.
      synchonizerMBean.recordResourceSyncTime(resourceType, timeToSyncEntities + timeToSyncChildren);
      synchonizerMBean.recordAclSyncTime(resourceType, timeToSyncAcl);
      // Reached only when every step returned normally; a RepositoryException from the dal leaves
      // the repository not marked as loaded.
      setLoaded();
      logger.debug("End - load model for {}", this.getClass().getSimpleName());
    }
  }

  @Override
  @PostConstruct
  public final void postConstruct() {
    super.postConstruct();
    // Called after the base setup so the propagator already exists when the listener is attached.
    this.getEventPropagator().registerListener(resourceListener);
  }

  public final void removeModels(Collection<Long> ids) {
    throw new IllegalAccessError("Cannot remove resources");
  }

  protected void onResourceAdded(T res) {
    logger.debug("{} added : {}", this.getClass().getSimpleName(), res.getId());
  }

  protected void onResourceRemoved(T res) {
    logger.debug("{} removed : {}", this.getClass().getSimpleName(), res.getId());
  }

  protected void onResourceUpdated(T res) {
    logger.debug("{} updated : {}", this.getClass().getSimpleName(), res.getId());
  }

  /**
   * Hook, empty by default, run after the ACL update inside loadModels.
   */
  protected void synchronizeChildren() {}

  private final void synchronizeWithRepo(Map<Long, T> dalResources) {
    logger.trace("Synchronizing {} with dal", this.getClass().getSimpleName());
    // An empty repository takes the bulk path with no delete or update pass; a non-empty
    // repository with an empty dal result goes through the diff and loses every resource.
    if (repo.isEmpty()) {
      initRepository(dalResources);
      return;
    }
    // Order matters: addCreatedResources removes the ids it adds from dalResources, so
    // updateModifiedResources only sees ids already in repo and its repo.get never returns null.
    deleteDeprecatedResources(dalResources);
    addCreatedResources(dalResources);
    updateModifiedResources(dalResources);
    logger.trace("Synchronized {} with dal", this.getClass().getSimpleName());
  }

  private void initRepository(Map<Long, T> dalResources) {
    logger.trace("Initializing {} with dal", this.getClass().getSimpleName());
    repo.putAll(dalResources);
    for (T res : dalResources.values()) {
      onResourceAdded(res);
      res.getEventPropagator().registerListener(resourceListener);
    }
    // One ADD_RESOURCE event carries every loaded resource rather than one event per resource.
    getEventPropagator().notifyListeners(new Event(EventType.ADD_RESOURCE, dalResources.values()));
    logger.trace("Initialized {} with dal", this.getClass().getSimpleName());
  }

  private void deleteDeprecatedResources(Map<Long, T> dalResources) {
    logger.trace("Deleting deprecated resources from {}", this.getClass().getSimpleName());
    // Ids held in repo but no longer reported by the dal; copied so removeAll does not alter
    // repo's key view. Example: repo {1,2,3}, dal {2,3,4} gives {1}.
    Collection<Long> idsToDelete = new HashSet<>(repo.keySet());
    idsToDelete.removeAll(dalResources.keySet());
    Collection<T> deleted = new ArrayList<>(idsToDelete.size());
    for (long idToDelete : idsToDelete) {
      T resource = repo.remove(idToDelete);
      // REMOVE_SELF goes out on the resource's own propagator before destroy, while the object is
      // still intact.
      resource.getEventPropagator().notifyListeners(new Event(EventType.REMOVE_SELF, resource));
      onResourceRemoved(resource);
      deleted.add(resource);
      resource.destroy();
    }
    // Fired even when nothing was deleted, with an empty collection.
    getEventPropagator().notifyListeners(new Event(EventType.REMOVE_RESOURCE, deleted));
    logger.trace(
        "Deleted deprecated resources from {} : {}",
        this.getClass().getSimpleName(),
        idsToDelete);
  }

  private void addCreatedResources(Map<Long, T> dalResources) {
    logger.trace("Adding created resources to {}", this.getClass().getSimpleName());
    // Continuing the example: dal {2,3,4} minus repo {1,2,3} gives {4}.
    Collection<Long> idsToAdd = new HashSet<>(dalResources.keySet());
    idsToAdd.removeAll(repo.keySet());
    Collection<T> added = new ArrayList<>(idsToAdd.size());
    for (long id : idsToAdd) {
      // Removing the entry from dalResources is what narrows the later update pass to pre-existing
      // ids.
      T resource = dalResources.remove(id);
      T oldRes = repo.put(id, resource);
      // The id was not in repo's key set, so a non-null previous value is only logged and the new
      // resource replaces it.
      if (oldRes != null) {
        logger.error(
            "[LEAK] Invalid resource reallocation. id=" + oldRes.getId() + " type="
                + oldRes.getType());
      }
      resource.getEventPropagator().notifyListeners(new Event(EventType.ADD_SELF, resource));
      onResourceAdded(resource);
      resource.getEventPropagator().registerListener(resourceListener);
      added.add(resource);
    }
    getEventPropagator().notifyListeners(new Event(EventType.ADD_RESOURCE, added));
    logger.trace("Added created resources to {} : {}", this.getClass().getSimpleName(), idsToAdd);
  }

  private void updateModifiedResources(Map<Long, T> dalResources) {
    logger.trace("Updating modified resources from {}", this.getClass().getSimpleName());
    Collection<T> updated = new ArrayList<>(dalResources.entrySet().size());
    // After the add pass this holds only ids present before the load, e.g. {2,3} in the example.
    for (Map.Entry<Long, T> entry : dalResources.entrySet()) {
      T oldRes = repo.get(entry.getKey());
      T newRes = entry.getValue();
      // The stored instance stays in repo and keeps its listeners; the boolean result alone
      // decides whether update events fire.
      boolean resourceChanged = oldRes.updateModel(newRes, IGNORE);
      if (resourceChanged) {
        oldRes.getEventPropagator().notifyListeners(new Event(EventType.UPDATE_SELF, oldRes));
        onResourceUpdated(oldRes);
        updated.add(oldRes);
        // Only resources that have their own status get a status change fired.
        if(oldRes.getStatusOwn() != null)
          oldRes.getStatusOwn().fireChange();
      }
    }
    // One aggregate event per load, fired even when the collection is empty.
    getEventPropagator().notifyListeners(new Event(EventType.UPDATE_RESOURCE, updated));
    logger.trace("Updated modified resources from {}", this.getClass().getSimpleName());
  }
}
