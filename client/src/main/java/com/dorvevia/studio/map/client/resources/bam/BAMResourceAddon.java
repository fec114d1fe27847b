/*
 * Ties BA resource loading to the session lifecycle. On login, an authentication handler fetches
 * BAs from BAMResourceWebService and merges them into the BA repository. On logout, it empties
 * both the BA and KPI repositories. The inherited sync handling keeps the same repository current
 * between those points. postConstruct must run before either handler receives events, since it
 * subscribes this object to sync events and the inner handler to authentication events; preDestroy
 * removes both subscriptions.
 */
package com.dorvevia.studio.map.client.resources.bam;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.part.APart;
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourceTypes;
import com.dorvevia.studio.map.client.resources.bam.model.repository.BARepository;
import com.dorvevia.studio.map.client.resources.bam.model.repository.KPIRepository;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;
import com.dorvevia.studio.map.client.resources.model.ui.ResourcePart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public final class BAMResourceAddon extends BAMResourceSyncEventHandler {

  /**
   * Created once in the constructor, capturing its parameters, so the instance that is subscribed
   * is the same one later unsubscribed.
   */
  private final com.dorvevia.studio.client.events.auth.AuthenticationEventHandler authenticationEventHandler;

  /**
   * kpiRepository and eventManager are not kept in fields; only the inner handler uses them.
   */
  @Inject
  public BAMResourceAddon(final BARepository baRepository, final KPIRepository kpiRepository,
                          final BAMResourceWebService service,
                          final ResourceRepositoryDecorator resourceRepository, final BrokerEventManager eventManager) {
    super(baRepository, service, resourceRepository);
    this.authenticationEventHandler = new com.dorvevia.studio.client.events.auth.AuthenticationEventHandler() {

      /*
       * (non-Javadoc)
       * @see com.dorvevia.studio.client.events.auth.AuthenticationEventHandler#loggedIn()
       */
      @Override
      protected void loggedIn() {
        eventManager.sync(LogEvent.trace(BAMResourceAddon.class, "Load model BA"));
        long timeBeforeService = System.currentTimeMillis();
        // The web service returns an empty list when it is not initialised or its call fails, so
        // login then adds nothing and only the view refresh runs.
        Collection<INodeRelation> relations = service.getRelationsByIds(Collections.<Long>emptyList());
        eventManager.sync(LogEvent.trace(BAMResourceAddon.class, "Retrieved {} relations from the server - time\u00a0{} ms",
                                         relations.size(), (System.currentTimeMillis() - timeBeforeService)));
        Collection<INodeRelation> relationsToAdd = new ArrayList<>(relations.size());
        for (INodeRelation relation : relations) {
          // Existing BAs are updated in place, only new ones are added
          INode oldBa = resourceIndexer.getNode(BAMResourceTypes.RESOURCE_BA, relation.getTarget().getId());
          // A BA already indexed by id receives the fetched node's changes through performDelta
          // and keeps its current relation, so a repeated login does not add it twice.
          if (oldBa != null) {
            INodeUtils.performDelta(oldBa, relation.getTarget(), true, true, true, false);
            continue;
          }
          relationsToAdd.add(relation);
        }
        long timeBeforeAddRelations = System.currentTimeMillis();
        // All new BAs are added in a single call after the loop, and the logged count and time
        // cover only this call.
        Collection<INodeRelation> addedRelations = baRepository.addRelations(relationsToAdd);
        eventManager.sync(LogEvent.trace(BAMResourceAddon.class, "Added {} relations to BA repository - time={} ms",
                                         addedRelations.size(), (System.currentTimeMillis() - timeBeforeAddRelations)));


        // The resource view may not be open, so the refresh is skipped when no ResourcePart is
        // found.
        final ResourcePart resourcePart = APart.retrieve(ResourcePart.class);
        if (resourcePart != null) {
          resourcePart.refreshViewer();
        }
      }

      /*
       * (non-Javadoc)
       * @see com.dorvevia.studio.client.events.auth.AuthenticationEventHandler#loggedOut()
       */
      @Override
      protected void loggedOut() {
        // Each repository is emptied by removing the relations it currently lists; the selections
        // are then cleared with this handler passed as the source.
        kpiRepository.removeRelations(kpiRepository.getRelations());
        baRepository.removeRelations(baRepository.getRelations());
        kpiRepository.setSelection(this, null);
        baRepository.setSelection(this, null);
      }
    };

  }

  @PostConstruct
  public void postConstruct(final BrokerEventManager eventManager) {
    // This object receives studio/sync events as a SyncEventHandler, while login and logout arrive
    // through the separate handler on studio/authentication.
    eventManager.subscribe("studio/sync", true, this);
    eventManager.subscribe("studio/authentication", true, authenticationEventHandler);
    eventManager.async(LogEvent.trace(this.getClass(), "BAM Resources addon loaded"));
  }

  @PreDestroy
  public void preDestroy(final BrokerEventManager eventManager) {
    eventManager.unsubscribe(this);
    eventManager.unsubscribe(authenticationEventHandler);
    eventManager.async(LogEvent.trace(this.getClass(), "BAM Resources addon destroyed"));
  }
}
