package com.dorvevia.studio.client.model.decoration.relation;

import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.decoration.object.ObjectDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.relation.INodeRelation;

/**
 * Relation decorator, used to call specific strategies. Its source and
 * target are the decorated nodes.
 */
public class RelationDecorator extends ObjectDecorator implements INodeRelation {

    /**
     * Decorated source.
     */
    private final NodeDecorator source;

    /**
     * Decorated target.
     */
    private final NodeDecorator target;

    /**
     * Default constructor.
     * 
     * @param relation Relation.
     * @param source Decorated source of the relation.
     * @param target Decorated target of the relation.
     */
    public RelationDecorator(final INodeRelation relation,
            final NodeDecorator source, final NodeDecorator target) {
        super(relation, source.getRepository());
        this.source = source;
        this.target = target;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public INode getSource() {
        return source;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public INode getTarget() {
        return target;
    }
}
