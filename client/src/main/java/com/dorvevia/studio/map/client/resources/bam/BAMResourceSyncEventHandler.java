/*
 * Keeps the BA repository in step with server sync events about BA resources. Create and update
 * events refetch BAs through BAMResourceWebService, merge known ones into existing nodes via the
 * resource indexer and add only new ones. Remove events detach every repository relation whose
 * target is the removed BA's id.
 */
package com.dorvevia.studio.map.client.resources.bam;

import com.dorvevia.studio.client.events.sync.SyncEvent;
import com.dorvevia.studio.client.events.sync.SyncEventHandler;
import com.dorvevia.studio.client.model.decoration.IIndexer;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourceTypes;
import com.dorvevia.studio.map.client.resources.bam.model.repository.BARepository;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class BAMResourceSyncEventHandler extends SyncEventHandler {

  /**
   * Index over the resource repository, used to look up an existing BA by type and id; protected
   * so the login path in the subclass uses the same lookup.
   */
  protected final IIndexer resourceIndexer;

  private final BARepository baRepository;

  private final BAMResourceWebService service;

  public BAMResourceSyncEventHandler(final BARepository baRepository, final BAMResourceWebService service,
                                     final ResourceRepositoryDecorator resourceRepository) {

    // Only the BA type id is passed to the base handler.
    super(Arrays.asList(BAMResourceTypes.RESOURCE_BA.getId()));
    this.resourceIndexer = resourceRepository.adapt(IIndexer.class);
    this.baRepository = baRepository;
    this.service = service;
  }

  /*
   * @see com.dorvevia.studio.client.events.sync.SyncEventHandler#handleEvent (com.dorvevia.studio.client.events.sync.SyncEvent)
   */
  @Override
  public void handleEvent(final SyncEvent event) {
    if (event.getAction() == SyncEvent.SyncAction.CREATE || event.getAction() == SyncEvent.SyncAction.UPDATE) {
      // The event's data is not read here: every create or update refetches with an empty id list,
      // the same call made at login.
      Collection<INodeRelation> relations = service.getRelationsByIds(Collections.<Long>emptyList());
      Collection<INodeRelation> relationsToAdd = new ArrayList<>(relations.size());
      for (INodeRelation relation : relations) {
        INode oldBa = resourceIndexer.getNode(BAMResourceTypes.RESOURCE_BA, relation.getTarget().getId());
        if (oldBa != null) {
          INodeUtils.performDelta(oldBa, relation.getTarget(), true, true, true, false);
          continue;
        }
        relationsToAdd.add(relation);
      }
      baRepository.addRelations(relationsToAdd);
    } else if (event.getAction() == SyncEvent.SyncAction.REMOVE) {
      // For each removed id, the search is repeated after every removal until no relation targets
      // it, so a BA linked more than once is fully detached.
      for (com.dorvevia.studio.client.events.sync.SyncEvent.SyncData data : event.getData()) {
        INodeRelation rsrcRelation = null;
        // Remove every relation pointing to the removed BA
        while ((rsrcRelation =
                        INodeUtils.findRelationForTarget(baRepository, BAMResourceTypes.RESOURCE_BA, data.getId(),
                                                         new PropertyValue[0])) != null) {
          rsrcRelation.getSource().removeRelation(rsrcRelation);
        }
      }
    }
  }
}
