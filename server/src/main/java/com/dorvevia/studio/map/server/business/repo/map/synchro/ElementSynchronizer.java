/*
 * Brings stored map elements in line with the resources they represent. update keeps only the
 * elements that carry a resource and passes them to synchronize, which compares each parent's
 * child elements with its resource's children. A resource with no matching child element becomes a
 * new relation added through the element repository. A child element whose resource is gone gets a
 * desynchro date. A parent's synchronizing flag is set when creations are queued and cleared once
 * addRelations returns or fails, and listeners learn of changes through SYNC_CHILDREN and
 * DESYNC_CHILDREN events.
 */
package com.dorvevia.studio.map.server.business.repo.map.synchro;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.mapper.StudioElementMapper;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContextWithResource;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.observer.impl.EventType;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;

/**
 * Synchronize an element with its resource
 */
public class ElementSynchronizer extends ATransactionalComponent {

   /**
    * Builds the ElementInput for each missing resource.
    */
   @Autowired
   private StudioElementMapper elementFactory;
   /**
    * Supplies the element repository that stores new relations.
    */
   @Autowired
   private RepositoryRegistery registry;

   @Async
   public synchronized void update(Collection<ElementNoContext> models) {
      if (models.isEmpty()) {
         return;
      }
      try {
         Thread.sleep(1000);
      } catch (InterruptedException e) {
         // An interruption is logged, the interrupt status is restored and the update is abandoned.
         logger.error(e.getMessage(), e);
         Thread.currentThread().interrupt();
         return;
      }
      long startTime = System.currentTimeMillis();
      Collection<ElementNoContextWithResource> elementsWithResources = new ArrayList<>();
      for (ElementNoContext element : models) {
         // Only elements that carry a resource can be compared with resource children; all others
         // are dropped.
         if (element instanceof ElementNoContextWithResource) {
            elementsWithResources.add((ElementNoContextWithResource) element);
         }
      }
      logger.trace("Extracted {} elements with resource in {} ms", models.size(), System.currentTimeMillis() - startTime);
      if (elementsWithResources.isEmpty()) {
         return;
      }
      try {
         startTime = System.currentTimeMillis();
         synchronize(elementsWithResources);
         logger.trace("Synchronized {} resources in {} ms", elementsWithResources.size(), System.currentTimeMillis() - startTime);
      } catch (RepositoryException e) {
         // Repository failures are logged and not rethrown, so the asynchronous caller never sees
         // them.
         logger.error("Cannot synchronize resources ", e);
      }
   }

   private void addRelations(Collection<ElementRelationInput> relations) throws RepositoryException {
      // The values of the returned map are the created relations. Grouping them by parent gives
      // each parent one SYNC_CHILDREN event that lists all of its new relations.
      Map<ElementRelationInput, ElementRelationNoContext> map = registry.getElementRepository().addRelations(relations);
      Map<ElementNoContext, Collection<Model>> parentChildrenRelation = new HashMap<>();
      for (ElementRelationNoContext relation : map.values()) {
         Collection<Model> children = parentChildrenRelation.get(relation.getParent());
         if (children == null) {
            children = new HashSet<>();
            parentChildrenRelation.put(relation.getParent(), children);
         }
         children.add(relation);
      }
      for (Map.Entry<ElementNoContext, Collection<Model>> relation : parentChildrenRelation.entrySet()) {
         // Clears the flag that synchronize set, so a later update can pick this parent again.
         // Only parents that appear in the returned relations are cleared here.
         relation.getKey().setSynchronizing(false);
         relation.getKey().getEventPropagator().notifyListeners(new Event(EventType.SYNC_CHILDREN, relation.getValue()));
      }
   }

   private void synchronize(Collection<ElementNoContextWithResource> parents) throws RepositoryException {
      Map<ElementNoContextWithResource, Collection<IResource>> createMap = new HashMap<>(parents.size());
      Collection<ElementNoContextWithResource> deleteList = new ArrayList<>();
      for (ElementNoContextWithResource parent : parents) {
         // Skips service resources, destroyed elements, parents already being synchronized and
         // parents whose children are not yet loaded. The loaded check relies on ElementLoader
         // flagging parents before it calls update.
         if (parent.getResourceType() != Resource.SERVICE.id && !parent.isDestroyed() && !parent.isSynchronizing() && parent.isLoaded()) {
            Collection<IResource> missingResources = getMissingResource(parent);
            if (!missingResources.isEmpty()) {
               // Set before the relations are written, so another update run skips this parent
               // until addRelations clears the flag.
               parent.setSynchronizing(true);
               createMap.put(parent, missingResources);
            }
            // Deletions are gathered for every eligible parent, even one with nothing to create.
            deleteList.addAll(getDeletedResource(parent));
         }
      }
      List<ElementRelationInput> relations = new ArrayList<>();
      for (Map.Entry<ElementNoContextWithResource, Collection<IResource>> entry : createMap.entrySet()) {
         ElementNoContext parent = entry.getKey();
         for (IResource resource : entry.getValue()) {
            // A fresh parent input is built for every resource and carries only the parent's
            // identity fields.
            ElementInput parentInput = new ElementInput(parent.getId(), parent.getType(), parent.getResourceType(),
                  parent.getResourceId(), parent.getTemplateId());
            ElementInput element = elementFactory.createBusinessElementFromResource(resource);
            // Each new child is tagged synchronizedResource=true before its relation is queued.
            element.getProperties().put("synchronizedResource", Boolean.TRUE.toString());
            relations.add(new ElementRelationInput(-1L, StudioType.RELATION.id, parentInput, element, -1L));
         }
      }
      if (!relations.isEmpty()) {
         try {
            addRelations(relations);
         } finally {
            for (ElementNoContextWithResource parent : createMap.keySet()) {
               parent.setSynchronizing(false);
            }
         }
      }
      if (!deleteList.isEmpty()) {
         logger.debug("Setting desynchroDate flag on {}", deleteList);
         setDesynchro(deleteList);
      }
   }

   /**
    * Returns the child elements whose resource is no longer among the parent resource's children.
    * The check uses contains, so it depends on IResource equality, and children without a resource
    * are ignored.
    */
   private static Collection<ElementNoContextWithResource> getDeletedResource(ElementNoContextWithResource parent) {
      IResource parentResource = parent.getResource();
      List<ElementNoContextWithResource> desynchroList = new ArrayList<>();
      for (ElementRelationNoContext childRelation : parent.getChildren()) {
         if (childRelation.getChild() instanceof ElementNoContextWithResource) {
            ElementNoContextWithResource child = (ElementNoContextWithResource) childRelation.getChild();
            IResource childRes = child.getResource();
            if (!parentResource.getChildren().contains(childRes)) {
               desynchroList.add(child);
            }
         }
      }
      return desynchroList;
   }

   /**
    * For each child of the parent's resource, scans the element's children for one whose resource
    * has the same type and id. For example, resource children A and B with only A present as an
    * element yield [B].
    */
   private static List<IResource> getMissingResource(ElementNoContextWithResource parent) {
      Collection<IResource> resources = parent.getResource().getChildren();
      List<IResource> createList = new ArrayList<>();
      for (IResource resource : resources) {
         boolean found = false;
         for (ElementRelationNoContext childRelation : parent.getChildren()) {
            if (!(childRelation.getChild() instanceof ElementNoContextWithResource)) {
               continue;
            }
            IResource resourceChild = ((ElementNoContextWithResource) childRelation.getChild()).getResource();
            if (resourceChild.getType() == resource.getType() && resourceChild.getId() == resource.getId()) {
               found = true;
               break;
            }
         }
         if (!found) {
            createList.add(resource);
         }
      }
      return createList;
   }

   private static void setDesynchro(Collection<ElementNoContextWithResource> models) {
      // A set, so a parent shared by several desynchronized children gets only one DESYNC_CHILDREN
      // event.
      Collection<ElementNoContext> parents = new HashSet<>();
      for (ElementNoContextWithResource model : models) {
         for (ElementRelationNoContext relation : model.getParents()) {
            parents.add(relation.getParent());
         }
         // Each child is stamped with the current time separately, so stamps within one call can
         // differ slightly.
         model.setDesynchroDate(LocalDateTime.now());
      }
      for (ElementNoContext element : parents) {
         element.getEventPropagator().notifyListeners(new Event(EventType.DESYNC_CHILDREN));
      }
   }

}
