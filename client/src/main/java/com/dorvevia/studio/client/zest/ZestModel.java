package com.dorvevia.studio.client.zest;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple data struct for zest algorithm.
 *
 */
public class ZestModel {
    private final List<NodeRelationLayoutRelationship> relationships;
    private final List<NodeRelationLayoutEntity> entities;

    public ZestModel(final Collection<INodeRelation> relations) {
        // entities are indexed by the target node of their relation
        final Map<INode, NodeRelationLayoutEntity> entitiesMap = new HashMap<INode, NodeRelationLayoutEntity>(relations.size());

        relationships = new ArrayList<NodeRelationLayoutRelationship>(Math.max(0, relations.size() - 1));
        entities = new ArrayList<NodeRelationLayoutEntity>(relations.size());

        //init entities
        for (INodeRelation data : relations) {
            final NodeRelationLayoutEntity entity = new NodeRelationLayoutEntity(data);
            entitiesMap.put(data.getTarget(), entity);
            entities.add(entity);
        }

        //init relationships
        for (INodeRelation data : relations) {
            final NodeRelationLayoutEntity source = entitiesMap.get(data.getSource());
            if (source == null)//isRoot
            {
                continue;
            }
            final NodeRelationLayoutEntity target = entitiesMap.get(data.getTarget());
            relationships.add(new NodeRelationLayoutRelationship(data, source, target));
        }
    }

    /**
     *
     * @return The {@link LayoutEntity} of this model which represent {@link INodeRelation} and data store needed by zest.
     */
    public NodeRelationLayoutEntity[] getEntities() {
        return entities.toArray(new NodeRelationLayoutEntity[entities.size()]);
    }

    /**
     *
     * @return The {@link LayoutRelationship} of this model which represent {@link INodeRelation} and data store needed by zest.
     */
    public NodeRelationLayoutRelationship[] getRelationships() {
        return relationships.toArray(new NodeRelationLayoutRelationship[relationships.size()]);
    }

    protected void apply() {
        for (NodeRelationLayoutEntity entity : entities) {
            entity.applyToModel();
        }
        for (NodeRelationLayoutRelationship rel : relationships) {
            rel.applyToModel();
        }
    }
}
