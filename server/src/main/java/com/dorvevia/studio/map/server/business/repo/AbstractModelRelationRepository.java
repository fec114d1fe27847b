/*
 * Keeps map elements and the relations between them in memory, loading elements lazily from an
 * ElementDal and writing every change through it. Elements live in a RepositoryMap and relations
 * in a concurrent id map. Reads look in memory first and fetch only missing ids in one dal call,
 * after which subclass hooks load the children of what was fetched. Adds and updates cascade:
 * elements carry child relations and relations carry child elements, so addModels with
 * addRelations and updateModels with updateRelations call each other until a level has no
 * children. Removals clean memory after the dal succeeds and return the ids one level down so the
 * caller can cascade.
 */
package com.dorvevia.studio.map.server.business.repo;

import com.dorvevia.studio.map.server.business.repo.register.IModelRelationRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.exception.DaoException;
import com.dorvevia.studio.map.server.dal.map.ElementDal;
import com.dorvevia.studio.map.server.dal.map.TripletModelRelation;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.model.util.ModelUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jmx.export.annotation.ManagedAttribute;

public abstract class AbstractModelRelationRepository extends ModelBusiness implements IModelRelationRepository {

  protected final Logger logger;
  private final ElementDal dal;

  private final RepositoryMap       repo;
  private final Map<Long, ElementRelationNoContext> idToRelation;

  /**
   * Indexes elements by id; with duplicate ids the last one wins.
   */
  private static Map<Long, ElementNoContext> toHash(Collection<ElementNoContext> models) {
    Map<Long, ElementNoContext> map = new HashMap<>();
    for (ElementNoContext model : models) {
      map.put(model.getId(), model);
    }
    return map;
  }

  protected AbstractModelRelationRepository(long id, int type, ElementDal dal) {
    super(id, type);
    this.dal = dal;
    repo = new RepositoryMap();
    idToRelation = new ConcurrentHashMap<>();
    logger = LoggerFactory.getLogger(getClass());
  }

  /**
   * Puts the element in memory only; nothing is written to the dal.
   */
  public void add(ElementNoContext model) {
    repo.addModel(model);
  }

  public void add(ElementRelationNoContext relation) {
    idToRelation.put(relation.getId(), relation);
  }

  public Map<ElementInput, ElementNoContext> addModels(Collection<ElementInput> models)
      throws RepositoryException {
    // Elements are persisted and cached first so their ids exist before the child relations of
    // each input are added.
    Map<ElementInput, ElementNoContext> hash = createModels(models);

    Collection<ElementRelationInput> relations = new ArrayList<>();
    for (Map.Entry<ElementInput, ElementNoContext> entry : hash.entrySet()) {
      relations.addAll(entry.getKey().getChildren());
    }

    // This guard ends the add recursion once a level has no child relations.
    if (!relations.isEmpty()) {
      addRelations(relations);
    }
    logger.trace("Added {} models", models.size());
    return hash;
  }

  @Override
  public Map<ElementRelationInput, ElementRelationNoContext> addRelations(
      Collection<ElementRelationInput> relations) throws RepositoryException {
    Map<ElementInput, ElementNoContext> models = new HashMap<>();
    List<ElementInput> createModels = new ArrayList<>();
    for (ElementRelationInput input : relations) {

      ElementInput parentInput = input.getParent();
      // A parent must already exist (positive id) and is fetched through getById, which may load
      // it from the dal. A lookup failure is logged and aborts the whole batch before any element
      // or relation is created.
      if (parentInput.getId() > 0) {
        try {
          models.put(parentInput, getById(parentInput.getId()));
        } catch (RepositoryException e) {
          logger.error(
              "ElementNoContextry to add an element associated with a non existing resource. Resource Id: " + parentInput.getId(),
              e);
          throw e;
        }
      } else {
        // A non-positive parent id aborts the whole batch before any element or relation is
        // created.
        throw new RepositoryException("Invalid parent Id : " + input.getParent().getId());
      }

      ElementInput childInput = input.getChild();
      if (childInput.getId() > 0) {
        try {
          models.put(childInput, getById(childInput.getId()));
        } catch (RepositoryException e) {
          logger.error(
              "ElementNoContextry to add an element associated with a non existing resource. Resource Id: " + childInput.getId(),
              e);
          throw e;
        }
      } else {
        // A non-positive child id marks a new element; all such children are created together in
        // one addModels call.
        createModels.add(childInput);
      }
    }

    // The created elements are keyed by the same input objects, so the lookups below find them.
    // Example: a relation with parent id 5 and child id 0 gets its parent from getById(5) and its
    // child from this call.
    models.putAll(addModels(createModels));
    Collection<TripletModelRelation> triplets = new ArrayList<>(relations.size());
    for (ElementRelationInput relation : relations) {
      ElementNoContext parent = models.get(relation.getParent());
      ElementNoContext child = models.get(relation.getChild());
      // Null when an element was not returned; that relation is skipped with an error log instead
      // of failing the batch.
      if (parent != null && child != null) {
        triplets.add(new TripletModelRelation(relation, parent, child));
      } else {
        logger.error("Element null - parent : " + parent + " / child : " + child);
      }
    }

    Map<ElementRelationInput, ElementRelationNoContext> hash = createRelations(triplets);
    logger.trace("Added {} relations", hash.size());
    return Collections.unmodifiableMap(hash);
  }

  protected abstract void loadChildrenModels(Map<Long, ElementNoContext> models)
      throws RepositoryException;

  protected abstract void loadChildrenModelsForExport(Map<Long, ElementNoContext> hashModel) throws RepositoryException;

  public ElementNoContext getById(Long id) throws RepositoryException {

    // getModels throws for a non-positive or unknown id, so on a normal return the map holds the
    // single element and next() has a value.
    return getModels(Arrays.asList(id)).values().iterator().next();
  }

  public ElementNoContext getByIdForExport(Long id) throws RepositoryException {

    return getModelsForExport(Arrays.asList(id)).values().iterator().next();
  }

  public Map<Long, ElementNoContext> getHashModel() {
    return repo.getModels();
  }

  public Map<Long, ElementRelationNoContext> getHashRelation() {
    // A read-only view over the live map, so later adds and removals show through it.
    return Collections.unmodifiableMap(idToRelation);
  }

  @ManagedAttribute
  public int getLoadedModelRelationCount() {
    return idToRelation.size();
  }

  public Map<Long, ElementNoContext> getModels(Collection<Long> ids)
      throws RepositoryException {
    Set<Long> idsNotLoaded = new HashSet<>(ids.size());
    Map<Long, ElementNoContext> elements = new HashMap<>(ids.size());

    for (long id : ids) {
      ElementNoContext model = repo.getModelById(id);
      // The id is checked after the lookup; a non-positive id aborts the whole call even when
      // earlier ids were found.
      if (id > 0) {
        if (model == null) {
          idsNotLoaded.add(id);
        } else {
          elements.put(model.getId(), model);
        }
      } else {
        throw new RepositoryException("Invalid id : " + id);
      }
    }

    if (!idsNotLoaded.isEmpty()) {
      // All missing ids go to the dal in one call, which throws if any of them does not exist.
      elements.putAll(loadModels(idsNotLoaded));
    }

    return Collections.unmodifiableMap(elements);
  }

  /**
   * Same split as getModels, but missing elements are loaded through the export children hook.
   */
  public Map<Long, ElementNoContext> getModelsForExport(Collection<Long> ids)
      throws RepositoryException {
    Set<Long> idsNotLoaded = new HashSet<>(ids.size());
    Map<Long, ElementNoContext> elements = new HashMap<>(ids.size());

    for (long id : ids) {
      ElementNoContext model = repo.getModelById(id);
      if (id > 0) {
        if (model == null) {
          idsNotLoaded.add(id);
        } else {
          elements.put(model.getId(), model);
        }
      } else {
        throw new RepositoryException("Invalid id : " + id);
      }
    }

    if (!idsNotLoaded.isEmpty()) {
      elements.putAll(loadModelsForExport(idsNotLoaded));
    }

    return Collections.unmodifiableMap(elements);
  }

  public Collection<ElementNoContext> getModelsByType(Collection<Integer> types, boolean flat)
      throws RepositoryException {
    Collection<ElementNoContext> models = new ArrayList<>();
    for (Integer type : types) {
      Collection<ElementNoContext> modelsByType = repo.getModelsByType(type);
      // Null means this type was never loaded, as opposed to an empty result; the type is then
      // fetched, cached and its children loaded once.
      if (modelsByType == null) {
        modelsByType = dal.getModelsByType(type, flat);
        repo.addAll(modelsByType);
        loadChildrenModels(toHash(modelsByType));
      }
      models.addAll(modelsByType);
    }

    // Without flat, only root elements are kept: anything with a parent is dropped, e.g. A and its
    // child B come back as A alone.
    if (!flat) {
      Iterator<ElementNoContext> it = models.iterator();
      while (it.hasNext()) {
        ElementNoContext model = it.next();
        if (!model.getParents().isEmpty()) {
          it.remove();
        }
      }
    }

    return models;
  }

  public Map<Long, ElementRelationNoContext> getRelations(Collection<Long> ids)
      throws RepositoryException {
    Set<Long> idsNotLoaded = new HashSet<>();
    Map<Long, ElementRelationNoContext> relations = new HashMap<>();
    for (long id : ids) {

      // Relations are never loaded lazily; only those already in memory can be returned.
      ElementRelationNoContext model = idToRelation.get(id);
      if (id > 0) {
        if (model == null) {
          idsNotLoaded.add(id);
        } else {
          relations.put(model.getId(), model);
        }
      } else {
        throw new RepositoryException("Invalid relation id: " + id);
      }
    }
    if (!idsNotLoaded.isEmpty()) {
      // A single unknown relation id fails the whole call.
      throw new RepositoryException("Relation(s) not found: " + idsNotLoaded);
    }
    return Collections.unmodifiableMap(relations);
  }

  public Collection<Long> removeModelByIds(Collection<Long> ids) throws RepositoryException {
    try {
      // Memory is only cleaned after the dal delete succeeds.
      dal.removeModelByIds(ids);
    } catch (DaoException e) {
      throw new RepositoryException(e);
    }
    logger.trace("removed {} models", ids.size());
    // Drops the elements from memory and returns their child relation ids so the caller can remove
    // those next.
    return getModelsChildrenRelations(ids);
  }

  public Collection<Long> removeRelationByIds(Collection<Long> ids) throws RepositoryException {
    try {
      dal.removeRelationByIds(ids);
    } catch (DaoException e) {
      throw new RepositoryException(e);
    }

    logger.trace("removed {} relations", ids.size());
    // Drops the relations from memory and returns their child element ids for the next removal
    // step.
    return getRelationChildrenIds(ids);
  }

  public Map<ElementInput, ElementNoContext> updateModels(Collection<ElementInput> models)
      throws RepositoryException {
    // getModels throws for any unknown id, so each input below pairs with a stored element.
    Map<Long, ElementNoContext> hash = getModels(ModelUtil.extractIds(models));
    Map<ElementInput, ElementNoContext> updateModelsMap = new HashMap<>(models.size());
    Collection<ElementRelationInput> updateRelationsList = new ArrayList<>(models.size());
    for (ElementInput model : models) {
      updateModelsMap.put(model, hash.get(model.getId()));
      updateRelationsList.addAll(model.getChildren());
    }
    try {
      // The dal receives each input paired with the element currently held for its id.
      dal.updateModels(updateModelsMap);
    } catch (DaoException e) {
      throw new RepositoryException(e);
    }
    if (!updateRelationsList.isEmpty()) {
      // Child relations go to updateRelations, which in turn updates their child elements; the
      // recursion ends at a level with no children.
      updateRelations(updateRelationsList);
    }
    logger.trace("updated {} models", models.size());
    return updateModelsMap;
  }

  public Map<ElementRelationInput, ElementRelationNoContext> updateRelations(
      Collection<ElementRelationInput> list) throws RepositoryException {
    // The relations must already be in memory, otherwise getRelations throws before anything is
    // written.
    Map<Long, ElementRelationNoContext> relations = getRelations(ModelUtil.extractIds(list));
    Map<ElementRelationInput, ElementRelationNoContext> updateRelationsMap = new HashMap<>(list.size());
    Collection<ElementInput> updateModelList = new ArrayList<>(list.size());
    for (ElementRelationInput relation : list) {
      ElementInput input = relation.getChild();
      // A relation without a child element triggers no element update.
      if (input != null) {
        updateModelList.add(input);
      }
      updateRelationsMap.put(relation, relations.get(relation.getId()));
    }

    try {
      dal.updateRelations(updateRelationsMap);
    } catch (DaoException e) {
      throw new RepositoryException(e);
    }

    if (!updateModelList.isEmpty()) {
      updateModels(updateModelList);
    }
    logger.trace("updated {} relations", list.size());
    return updateRelationsMap;
  }

  private Map<ElementInput, ElementNoContext> createModels(Collection<ElementInput> models)
      throws RepositoryException {
    // Only the elements the dal returns are cached.
    Map<ElementInput, ElementNoContext> hash = dal.addModels(models);
    for (ElementNoContext model : hash.values()) {
      repo.addModel(model);
    }
    logger.trace("created {} models", models.size());
    return hash;
  }

  private Map<ElementRelationInput, ElementRelationNoContext> createRelations(
      Collection<TripletModelRelation> relations) throws RepositoryException {
    Map<ElementRelationInput, ElementRelationNoContext> relationsNoContext = dal.addRelations(relations);

    for (ElementRelationNoContext relationNoContext : relationsNoContext.values()) {
      idToRelation.put(relationNoContext.getId(), relationNoContext);
    }
    logger.trace("created {} relations", relations.size());
    return relationsNoContext;
  }

  private Collection<Long> getModelsChildrenRelations(Collection<Long> garbageIds) {
    Collection<Long> relationIds = new ArrayList<>();
    for (long id : garbageIds) {
      // Each removed element's child relation ids are collected before it is destroyed.
      ElementNoContext model = repo.removeModelById(id);
      if (model != null) {
        relationIds.addAll(ModelUtil.extractIds(model.getChildren()));
        model.destroy();
      }
    }
    return relationIds;
  }

  private Collection<Long> getRelationChildrenIds(Collection<Long> garbageIds) {

    Collection<Long> modelIds = new ArrayList<>();
    for (long id : garbageIds) {
      ElementRelationNoContext relation = idToRelation.remove(id);
      if (relation != null) {
        // The child element id is collected before the relation is destroyed.
        modelIds.add(relation.getChild().getId());
        relation.destroy();
      }
    }
    return modelIds;
  }

  private Map<Long, ElementNoContext> loadModels(Collection<Long> ids)
      throws RepositoryException {

    Map<Long, ElementNoContext> hashModel = dal.getModelByIds(ids);
    // Found elements are cached before the size check, so they stay in memory even when the call
    // throws.
    repo.addAll(hashModel.values());
    // Example: ids {4,7} with only 4 returned leaves ids as {7}, the id named in the message. The
    // caller's set is modified here.
    if (ids.size() != hashModel.size()) {
      ids.removeAll(hashModel.keySet());
      throw new RepositoryException("Element(s) not found: " + ids);
    }
    logger.trace("loaded {} models", hashModel.size());
    // Children load only once every requested element was found.
    loadChildrenModels(hashModel);

    return Collections.unmodifiableMap(hashModel);
  }

  private Map<Long, ElementNoContext> loadModelsForExport(Collection<Long> ids)
      throws RepositoryException {

    Map<Long, ElementNoContext> hashModel = dal.getModelByIds(ids);
    repo.addAll(hashModel.values());
    if (ids.size() != hashModel.size()) {
      ids.removeAll(hashModel.keySet());
      throw new RepositoryException("Element(s) not found: " + ids);
    }
    logger.trace("loaded {} models", hashModel.size());
    loadChildrenModelsForExport(hashModel);

    return Collections.unmodifiableMap(hashModel);
  }
}
