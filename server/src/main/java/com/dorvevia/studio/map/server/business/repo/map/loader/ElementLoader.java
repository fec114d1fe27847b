/*
 * Loads an element tree one level at a time. For a set of parent elements keyed by id, it fetches
 * their relations, then the child elements those relations point to, then the relation objects
 * joining the two. It recurses on the children before marking the parents loaded and handing them
 * to ElementSynchronizer.update. loadChildren is the @Async entry point; loadChildrenForExport
 * runs the same steps while holding a private monitor, so export loads on one instance run one at
 * a time.
 */
package com.dorvevia.studio.map.server.business.repo.map.loader;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.repo.map.synchro.ElementSynchronizer;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.map.ElementDal;
import com.dorvevia.studio.map.server.dal.map.RelationObject;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;

public class ElementLoader extends ATransactionalComponent {
   /**
    * Used only as the monitor for loadChildrenForExport; the array's contents are never read.
    */
   private final Object                                       lock             = new Object[0];

   @Autowired private ElementSynchronizer                     synchronizer;
   @Autowired private ElementDal                              elementDal;

   @Async
   public void loadChildren(Map<Long, ElementNoContext> hashParents) throws RepositoryException {
      if (hashParents.isEmpty()) {
         return;
      }
      long startTime = System.currentTimeMillis();
      // If no parent has relations the parents are marked loaded and passed to the synchronizer
      // here, and the recursion stops at this level.
      Collection<RelationObject> relations = elementDal.getRelationPerParentIds(hashParents.keySet());
      if (relations.isEmpty()) {
         for (ElementNoContext parent : hashParents.values()) {
            parent.setLoaded();
         }
         synchronizer.update(hashParents.values());
         return;
      }
      logger.trace("Loaded {} relations in {} ms", relations.size(), System.currentTimeMillis() - startTime);
      Map<Long, RelationObject> idToRelation = new HashMap<>();
      // A set, so a child shared by several parents is fetched once: relations 1->5 and 2->5 give
      // childrenIds {5}.
      Collection<Long> childrenIds = new HashSet<>();
      for (RelationObject relation : relations) {
         idToRelation.put(relation.getId(), relation);
         childrenIds.add(relation.getChildId());
      }
      startTime = System.currentTimeMillis();
      Map<Long, ElementNoContext> hashChildren = elementDal.getModelByIds(childrenIds);
      logger.trace("Loaded {} children in {} ms", hashChildren.size(), System.currentTimeMillis() - startTime);
      startTime = System.currentTimeMillis();
      // The returned collection is used here only for its count in the trace log.
      Collection<ElementRelationNoContext> childrenRelations = elementDal.getRelations(idToRelation, hashParents, hashChildren);
      logger.trace("Loaded {} children relations in {} ms", childrenRelations.size(), System.currentTimeMillis() - startTime);
      // The recursive call goes straight to this method on the same instance and finishes the
      // children before the parents below are flagged. The deepest level is therefore marked
      // loaded and synchronized first.
      loadChildren(hashChildren);
      // Parents must be flagged loaded before update is called, because the synchronizer skips
      // elements whose isLoaded is false.
      for (ElementNoContext parent : hashParents.values()) {
         parent.setLoaded();
      }
      synchronizer.update(hashParents.values());
   }

   public void loadChildrenForExport(Map<Long, ElementNoContext> hashParents) throws RepositoryException {
      synchronized (lock) {
         if (hashParents.isEmpty()) {
            return;
         }
         long startTime = System.currentTimeMillis();
         Collection<RelationObject> relations = elementDal.getRelationPerParentIds(hashParents.keySet());
         if (relations.isEmpty()) {
            for (ElementNoContext parent : hashParents.values()) {
               parent.setLoaded();
            }
            synchronizer.update(hashParents.values());
            return;
         }
         logger.trace("Loaded {} relations in {} ms", relations.size(), System.currentTimeMillis() - startTime);
         Map<Long, RelationObject> idToRelation = new HashMap<>();
         Collection<Long> childrenIds = new HashSet<>();
         for (RelationObject relation : relations) {
            idToRelation.put(relation.getId(), relation);
            childrenIds.add(relation.getChildId());
         }
         startTime = System.currentTimeMillis();
         Map<Long, ElementNoContext> hashChildren = elementDal.getModelByIds(childrenIds);
         logger.trace("Loaded {} children in {} ms", hashChildren.size(), System.currentTimeMillis() - startTime);
         startTime = System.currentTimeMillis();
         Collection<ElementRelationNoContext> childrenRelations = elementDal.getRelations(idToRelation, hashParents, hashChildren);
         logger.trace("Loaded {} children relations in {} ms", childrenRelations.size(), System.currentTimeMillis() - startTime);
         // The recursion re-enters the same monitor, which Java allows because the thread already
         // holds it.
         loadChildrenForExport(hashChildren);
         for (ElementNoContext parent : hashParents.values()) {
            parent.setLoaded();
         }
         synchronizer.update(hashParents.values());
      }
   }

}
