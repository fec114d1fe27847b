/*
 * Sends element and relation changes for a map to a CXF element service and applies the answers
 * back onto the client's INode graph. Each public operation follows the same path: drop items
 * whose context id is the default and log that, group the rest by context id, make one service
 * call per context, log when the answer size differs from the request, then match answers back to
 * the local objects by id. Failures from the service are caught and sent as ExceptionEvent through
 * the shared BrokerEventManager, and the caller gets an empty map, false, or no change instead.
 */
package com.dorvevia.studio.map.client.elements;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.NodeMapper;
import com.dorvevia.studio.client.commons.PropertiesMapper;
import com.dorvevia.studio.client.cxf.AWebService;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.IWebService;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.CollectionsUtils;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.element.ElementDto;
import com.dorvevia.studio.map.element.ElementRelationDto;
import com.dorvevia.studio.map.elementservice.ElementPortType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Customized web service (CXF) for element access and edition. <br />
 *
 */
@Creatable
@Singleton
public final class ElementWebService extends AWebService<ElementPortType> implements IWebService {
  /**
   * Logged whenever a node or relation still carries the default context id, because the service
   * is only asked about real contexts.
   */
  private static final String REQUEST_DEFAULT_CONTEXT = "cannot request default context";

  /**
   * The {} placeholder is filled with the calling operation's name; a mismatch is only logged and
   * the answer is still applied.
   */
  private static final String ANSWER_SIZE = "{} answer must contain as much elements as request";

  /**
   * Prunes relations in place: a relation is removed when its target is marked SYNCHRONIZED, and
   * otherwise the target's own relations are pruned recursively, so nothing below a synchronized
   * node is sent.
   */
  private static void clearSynchronized(final Collection<INodeRelation> a_rels) {
    List<INodeRelation> lo_toRemove = new ArrayList<INodeRelation>(a_rels.size());
    for (INodeRelation lo_rel : a_rels) {
      if (!clearSynchronized(lo_rel.getTarget())) {
        lo_toRemove.add(lo_rel);
      }
    }
    a_rels.removeAll(lo_toRemove);
  }

  /**
   * Returns false for a synchronized node so that the caller removes the relation pointing at it;
   * for any other node it strips that node's relations to synchronized targets, at every depth,
   * and returns true.
   */
  private static boolean clearSynchronized(final INode a_root) {
    if (a_root.getProperty(ElementPropertyDescriptors.SYNCHRONIZED)) {
      return false;
    }
    Collection<INodeRelation> lcol_rels = a_root.getRelations();
    List<INodeRelation> lo_toRemove = new ArrayList<INodeRelation>(lcol_rels.size());
    for (INodeRelation lo_rel : lcol_rels) {
      if (!clearSynchronized(lo_rel.getTarget())) {
        lo_toRemove.add(lo_rel);
      }
    }
    a_root.removeRelations(lo_toRemove);
    return true;
  }

  /**
   * Receives every log and exception event from this service; all calls to it here are
   * asynchronous.
   */
  private final BrokerEventManager eventManager;

  @Inject
  public ElementWebService(final BrokerEventManager a_eventManager) {
    // The WSDL location and port type select the remote element service, and gzip is enabled
    // unless Configuration.SKIP_GZIP is set.
    super("/centreon-studio/services/element?wsdl", ElementPortType.class, !Configuration.SKIP_GZIP);
    this.eventManager = a_eventManager;
  }

  @Override
  public Map<INode, Collection<INodeRelation>> create(final Map<INode, Collection<INodeRelation>> londeToRelations) {
    // The caller's relation collections are modified here, before any check that the service is
    // initialised.
    for (Collection<INodeRelation> lcol_rels : londeToRelations.values()) {
      clearSynchronized(lcol_rels);
    }

    final Map<String, List<ElementRelationDto>> lo_request = CollectionsUtils.createMultiMap(1, LinkedList.class);
    final Map<Long, INode> lo_cache = new HashMap<Long, INode>(londeToRelations.size());
    // Counts only relations that NodeMapper could turn into a DTO; it sizes the result list and is
    // the expected answer size.
    int ln_nb = 0;
    for (Map.Entry<INode, Collection<INodeRelation>> lo_entry : londeToRelations.entrySet()) {
      final String lo_contextId = lo_entry.getKey().getProperty(PropertyDescriptors.CONTEXT_ID);
      if (PropertyDescriptors.CONTEXT_ID.defaulValue.equals(lo_contextId)) {
        this.eventManager.async(LogEvent.error(getClass(), REQUEST_DEFAULT_CONTEXT));
        continue;
      }
      for (INodeRelation lo_nodeRelation : lo_entry.getValue()) {
        final ElementRelationDto lo_dto = NodeMapper.relationToDto(lo_nodeRelation, true);
        if (lo_dto != null) {
          lo_request.get(lo_contextId).add(lo_dto);
          ln_nb++;
        }
      }
      // A node is cached even when none of its relations produced a DTO, so the empty check below
      // only fails when every node had the default context.
      lo_cache.put(lo_entry.getKey().getId(), lo_entry.getKey());
    }

    if (!isInit() || lo_cache.isEmpty()) {
      return Collections.emptyMap();
    }

    try {
      final Collection<ElementRelationDto> lcol_result = new ArrayList<ElementRelationDto>(ln_nb);
      // One addElementRelations call per context id; for example, two nodes in context A with 2
      // and 1 relations and one node in B with 1 relation give two calls and an expected total of
      // 4.
      for (Map.Entry<String, List<ElementRelationDto>> lo_entry : lo_request.entrySet()) {
        lcol_result.addAll(this.service.addElementRelations(lo_entry.getKey(), lo_entry.getValue()));
      }

      if (ln_nb != lcol_result.size()) {
        this.eventManager.async(LogEvent.error(getClass(), ANSWER_SIZE, "create"));
      }

      Map<INode, Collection<INodeRelation>> lo_result = CollectionsUtils.createMultiMap(londeToRelations.size(),
          ArrayList.class);
      for (ElementRelationDto lo_rel : lcol_result) {
        // Created relations are matched back to their source node through the parent id; answers
        // for unknown parents are dropped.
        INode lo_node = lo_cache.get(lo_rel.getParentId());
        if (lo_node != null) {
          PropertyValue lo_context = new PropertyValue(PropertyDescriptors.CONTEXT_ID,
              lo_node.getProperty(PropertyDescriptors.CONTEXT_ID));
          PropertyValue lo_scope = new PropertyValue(PropertyDescriptors.SCOPE,
              lo_node.getProperty(PropertyDescriptors.SCOPE));
          INodeRelation lo_rel2 = NodeMapper.dtoToRelation(lo_rel, lo_node, lo_context, lo_scope);
          if (lo_rel2 != null) {
            lo_result.get(lo_node).add(lo_rel2);
          }
        }
      }
      // The new relations are attached to their nodes only after every service call has succeeded;
      // the same map is returned.
      for (Map.Entry<INode, Collection<INodeRelation>> lo_entry : lo_result.entrySet()) {
        lo_entry.getKey().addRelations(lo_entry.getValue());
      }
      return lo_result;
    } catch (Exception a_e) {
      this.eventManager.async(new ExceptionEvent(a_e));
    }

    return Collections.emptyMap();
  }

  public Map<INode, Collection<INodeRelation>> getElementRelations(final INode a_scope, final Collection<Long> acol_ids,
      final IRepository a_repository, final int a_depthLimit) {

    if (!isInit() || acol_ids.isEmpty()) {
      return Collections.emptyMap();
    }

    try {
      final String lo_contextId = a_scope.getProperty(PropertyDescriptors.CONTEXT_ID);
      if (PropertyDescriptors.CONTEXT_ID.defaulValue.equals(lo_contextId)) {
        this.eventManager.async(LogEvent.error(getClass(), REQUEST_DEFAULT_CONTEXT));
        return Collections.emptyMap();
      }

      // The depth limit is passed through to the service unchanged.
      List<ElementRelationDto> lcol_response = this.service.getElementsRelations(lo_contextId,
          new ArrayList<Long>(acol_ids), a_depthLimit);
      if (acol_ids.size() != lcol_response.size()) {
        this.eventManager.async(LogEvent.error(getClass(), ANSWER_SIZE, "getElementRelations"));
      }
      Map<Long, INode> lo_cache = new HashMap<Long, INode>(lcol_response.size());
      Set<Long> lo_searched = new HashSet<Long>(lcol_response.size());
      for (ElementRelationDto lo_response : lcol_response) {
        // Each distinct parent id is looked up in the repository only once; a failed lookup is
        // cached as null so that its responses are skipped.
        if (!lo_searched.contains(lo_response.getParentId()) && !lo_cache.containsKey(lo_response.getParentId())) {
          lo_cache.put(lo_response.getParentId(), INodeUtils.findNode(a_repository, null, lo_response.getParentId()));
          lo_searched.add(lo_response.getParentId());
        }
      }

      final PropertyValue lo_context = new PropertyValue(PropertyDescriptors.CONTEXT_ID, lo_contextId);
      final PropertyValue lo_scope = new PropertyValue(PropertyDescriptors.SCOPE, a_scope);
      final Map<INode, Collection<INodeRelation>> lo_result = CollectionsUtils.createMultiMap(lcol_response.size(),
          ArrayList.class);
      for (ElementRelationDto lo_response : lcol_response) {
        INode lo_scope2 = lo_cache.get(lo_response.getParentId());
        if (lo_scope2 != null) {
          // Resolved ids are removed from the caller's collection, so afterwards it holds only the
          // ids whose parent node was not found or that got no answer.
          acol_ids.remove(lo_response.getId());
          INodeRelation lo_rel = NodeMapper.dtoToRelation(lo_response, lo_scope2, lo_scope, lo_context);
          if (lo_rel != null) {
            lo_result.get(lo_scope2).add(lo_rel);
          }
        }
      }

      return lo_result;
    } catch (Exception a_e) {
      this.eventManager.async(new ExceptionEvent(a_e));
    }

    return Collections.emptyMap();
  }

  public Map<Long, INode> getElements(final INode a_scope, final Collection<Long> acol_ids,
      final IRepository a_repository, final int a_depthLimit) {

    // Filled with one node per returned element, keyed by element id; any exception discards
    // partial results and an empty map is returned instead.
    final Map<Long, INode> lo_result = new HashMap<Long, INode>(acol_ids.size());
    if (!isInit() || acol_ids.isEmpty()) {
      return lo_result;
    }

    try {
      String lo_contextId = a_scope.getProperty(PropertyDescriptors.CONTEXT_ID);
      if (PropertyDescriptors.CONTEXT_ID.defaulValue.equals(lo_contextId)) {
        this.eventManager.async(LogEvent.error(getClass(), REQUEST_DEFAULT_CONTEXT));
        return Collections.emptyMap();
      }

      List<ElementDto> lcol_response = this.service.getElements(lo_contextId, new ArrayList<Long>(acol_ids),
          a_depthLimit);
      if (acol_ids.size() != lcol_response.size()) {
        this.eventManager.async(LogEvent.error(getClass(), ANSWER_SIZE, "getElements"));
      }

      final PropertyValue lo_context = new PropertyValue(PropertyDescriptors.CONTEXT_ID, lo_contextId);
      for (ElementDto lo_response : lcol_response) {
        lo_result.put(
            lo_response.getId(),
            NodeMapper.dtoToNode(
                lo_response,
                a_repository,
                new PropertyValue[] { new PropertyValue(PropertyDescriptors.SCOPE, a_scope),
                    lo_context }));
      }
    } catch (Exception a_e) {
      this.eventManager.async(new ExceptionEvent(a_e));
      return Collections.emptyMap();
    }

    return lo_result;
  }

  /**
   * Not supported.
   */
  @Override
  public List<INodeRelation> getElementsByIds(final List<Long> lcol_ids) {
    throw new IllegalAccessError();
  }

  /**
   * Not supported.
   */
  @Override
  public List<INodeRelation> getElementsByTypes(final List<TypeDescriptor> lcol_types) {
    throw new IllegalAccessError();
  }

  /**
   * Not supported.
   */
  @Override
  public List<INodeRelation> getRelationsByIds(final List<Long> lcol_ids) {
    throw new IllegalAccessError();
  }

  @Override
  public boolean remove(final Map<INode, Collection<INodeRelation>> a_toDelete) {
    if (!isInit()) {
      return false;
    }

    // Counts relation ids to delete across all non-default contexts; if it stays zero, nothing is
    // sent and false is returned.
    int ln_size = 0;
    Map<String, List<Long>> lo_request = CollectionsUtils.createMultiMap(a_toDelete.size(), ArrayList.class);
    for (Map.Entry<INode, Collection<INodeRelation>> lo_entry : a_toDelete.entrySet()) {
      final String lo_contextId = lo_entry.getKey().getProperty(PropertyDescriptors.CONTEXT_ID);
      if (PropertyDescriptors.CONTEXT_ID.defaulValue.equals(lo_contextId)) {
        this.eventManager.async(LogEvent.error(getClass(), REQUEST_DEFAULT_CONTEXT));
        continue;
      }
      for (INodeRelation lo_nodeRelation : lo_entry.getValue()) {
        lo_request.get(lo_contextId).add(lo_nodeRelation.getId());
        ln_size++;
      }
    }
    if (ln_size == 0) {
      return false;
    }

    try {
      // If one context's call throws, no local relation is removed, even for contexts already
      // handled remotely.
      for (Map.Entry<String, List<Long>> lo_entry : lo_request.entrySet()) {
        this.service.removeElementRelations(lo_entry.getKey(), lo_entry.getValue());
      }

      for (Map.Entry<INode, Collection<INodeRelation>> lo_entry : a_toDelete.entrySet()) {
        // Nodes skipped while building the request are skipped again here, so their relations stay
        // untouched.
        if (PropertyDescriptors.CONTEXT_ID.defaulValue.equals(
            lo_entry.getKey().getProperty(PropertyDescriptors.CONTEXT_ID))) {
          continue;
        }
        lo_entry.getKey().removeRelations(lo_entry.getValue());
      }

      return true;
    } catch (Exception a_e) {
      this.eventManager.async(new ExceptionEvent(a_e));
    }

    return false;
  }

  @Override
  public void update(final Collection<INode> acol_objects) {
    if (acol_objects.isEmpty() || !isInit()) {
      return;
    }

    final Map<String, List<ElementDto>> lo_request = CollectionsUtils.createMultiMap(1, LinkedList.class);
    final Map<Long, INode> lo_cache = new HashMap<Long, INode>(acol_objects.size());
    for (INode lo_object : acol_objects) {
      final String lo_contextId = lo_object.getProperty(PropertyDescriptors.CONTEXT_ID);
      if (PropertyDescriptors.CONTEXT_ID.defaulValue.equals(lo_contextId)) {
        this.eventManager.async(LogEvent.error(getClass(), REQUEST_DEFAULT_CONTEXT));
        continue;
      }
      // The node is sent as a DTO and cached by its id so that the answer can be written back onto
      // the same node object.
      lo_request.get(lo_contextId).add(NodeMapper.nodeToDto(lo_object, false));
      lo_cache.put(lo_object.getId(), lo_object);
    }

    if (lo_cache.isEmpty()) {
      return;
    }

    try {
      final Collection<ElementDto> lcol_result = new ArrayList<ElementDto>(lo_cache.size());
      for (Map.Entry<String, List<ElementDto>> lo_entry : lo_request.entrySet()) {
        lcol_result.addAll(this.service.updateElements(lo_entry.getKey(), lo_entry.getValue()));
      }

      // The expected size is the number of distinct node ids, since nodes sharing an id replace
      // each other in the cache.
      if (lo_cache.size() != lcol_result.size()) {
        this.eventManager.async(LogEvent.error(getClass(), ElementWebService.ANSWER_SIZE, "update"));
      }

      for (ElementDto lo_element : lcol_result) {
        INode lo_node = lo_cache.get(lo_element.getId());
        if (lo_node != null) {
          // Properties returned by the service are copied onto the local node, so server-side
          // changes become visible on the client.
          INodeUtils.updateProperties(
              lo_node,
              PropertiesMapper.dtoToProperties(lo_element.getProperties(), new PropertyValue[0]),
              false,
              true);
        }
      }
    } catch (Exception a_e) {
      this.eventManager.async(new ExceptionEvent(a_e));
    }
  }

  @Override
  public void updateRelation(final Collection<INodeRelation> acol_rel) {
    if (acol_rel.isEmpty() || !isInit()) {
      return;
    }

    final Map<String, List<ElementRelationDto>> lo_request = CollectionsUtils.createMultiMap(1, LinkedList.class);
    final Map<Long, INodeRelation> lo_cache = new HashMap<Long, INodeRelation>(acol_rel.size());
    for (INodeRelation lo_rel : acol_rel) {
      final String lo_contextId = lo_rel.getProperty(PropertyDescriptors.CONTEXT_ID);
      if (PropertyDescriptors.CONTEXT_ID.defaulValue.equals(lo_contextId)) {
        this.eventManager.async(LogEvent.error(getClass(), REQUEST_DEFAULT_CONTEXT));
        continue;
      }
      // Relations follow the same pattern as nodes: converted without the flag used in create,
      // grouped by context and cached by relation id.
      lo_request.get(lo_contextId).add(NodeMapper.relationToDto(lo_rel, false));
      lo_cache.put(lo_rel.getId(), lo_rel);
    }

    if (lo_cache.isEmpty()) {
      return;
    }

    try {
      final Collection<ElementRelationDto> lcol_result = new ArrayList<ElementRelationDto>(lo_cache.size());
      for (Map.Entry<String, List<ElementRelationDto>> lo_entry : lo_request.entrySet()) {
        lcol_result.addAll(this.service.updateElementRelations(lo_entry.getKey(), lo_entry.getValue()));
      }

      if (lo_cache.size() != lcol_result.size()) {
        this.eventManager.async(LogEvent.error(getClass(), ANSWER_SIZE, "updateRelation"));
      }

      for (ElementRelationDto lo_element : lcol_result) {
        INodeRelation lo_node = lo_cache.get(lo_element.getId());
        if (lo_node != null) {
          // The returned properties are written back onto the matching local relation.
          INodeUtils.updateProperties(
              lo_node,
              PropertiesMapper.dtoToProperties(lo_element.getProperties(), new PropertyValue[0]),
              false,
              true);
        }
      }
    } catch (Exception a_e) {
      this.eventManager.async(new ExceptionEvent(a_e));
    }
  }
}
