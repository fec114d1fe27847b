/*
 * Fixed holder grouping a relation input with the parent and child business elements it links,
 * which ElementDalImpl.addRelations takes in bulk and uses as map keys while saving. No equals or
 * hashCode is defined, so two triplets are distinct keys even when their contents are equal.
 */
package com.dorvevia.studio.map.server.dal.map;

import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;

public class TripletModelRelation
{
    private final ElementRelationInput relation;
    private final ElementNoContext parent;
    private final ElementNoContext child;

    public TripletModelRelation(ElementRelationInput relation, ElementNoContext parent, ElementNoContext child)
    {
        this.relation = relation;
        this.parent = parent;
        this.child = child;
    }

    public ElementNoContext getChild()
    {
        return child;
    }
    
    public ElementNoContext getParent()
    {
        return parent;
    }
    
    public ElementRelationInput getRelation()
    {
        return relation;
    }
}
