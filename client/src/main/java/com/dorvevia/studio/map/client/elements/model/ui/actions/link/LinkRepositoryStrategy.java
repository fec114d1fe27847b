/*
 * Remaps link endpoints after pasted nodes are added. Old ids from PREVIOUS_ID are recorded
 * against new node ids, then links marked NEED_UPDATE under the added relations' sources get their
 * LINK_SOURCE_ID and LINK_TARGET_ID rewritten through that map. PasteElementAction sets both
 * marker properties.
 */
package com.dorvevia.studio.map.client.elements.model.ui.actions.link;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.decoration.repository.ARepositoryStrategy;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class LinkRepositoryStrategy extends ARepositoryStrategy {

  /**
   * Shared across calls and synchronized, so mappings from earlier additions remain available.
   */
  final Map<Long, Long> previousIdToNewId = Collections.synchronizedMap(new HashMap<>());

  @Override
  public void relationsAdded(NodeDecorator decorator, Collection<INodeRelation> elements) {
    previousIdNewId(elements);
    if (!previousIdToNewId.isEmpty()) {
      applyNewId(elements);
      decorator.addPropertyValue(PropertyDescriptors.LAST_UPDATED, System.currentTimeMillis());
    }
  }

  private void applyNewId(Collection<INodeRelation> elements) {
    // Collected into a set so a parent shared by several relations is scanned once.
    Set<INode> parents = elements.stream().map(INodeRelation::getSource).collect(Collectors.toSet());
    for (INode parent : parents) {
      parent
          .getRelations(StudioTypes.RELATION_LINK)
          .stream()
          .filter(r -> r.getTarget().getProperty(PropertyDescriptors.NEED_UPDATE))
          .forEach(relation -> {
            INode target = relation.getTarget();
            boolean hasBeenUpdated = replaceId(target, ElementPropertyDescriptors.LINK_SOURCE_ID);
            // The non-short-circuit &= runs both replacements. For example, if the source 5 maps
            // to 12 but the target 7 has no entry yet, the source is rewritten and NEED_UPDATE
            // stays true for a later pass.
            hasBeenUpdated &= replaceId(target, ElementPropertyDescriptors.LINK_TARGET_ID);
            relation.getTarget().addPropertyValue(PropertyDescriptors.NEED_UPDATE, !hasBeenUpdated);
          });
    }
  }

  private void previousIdNewId(Collection<INodeRelation> elements) {
    for (INodeRelation relation : elements) {
      INode target = relation.getTarget();
      Long previousId = target.getProperty(PropertyDescriptors.PREVIOUS_ID);
      if (previousId != null) {
        previousIdToNewId.put(previousId, target.getId());
      }
    }

  }

  /**
   * Looks up the property's current value; when it is unmapped, the node is left unchanged and
   * false is returned.
   */
  private boolean replaceId(INode node, PropertyDescriptor<Long> propertyToLookFor) {
    Long newId = previousIdToNewId.get(node.getProperty(propertyToLookFor));
    if (newId != null) {
      node.addPropertyValue(propertyToLookFor, newId);
      return true;
    }
    return false;
  }
}
