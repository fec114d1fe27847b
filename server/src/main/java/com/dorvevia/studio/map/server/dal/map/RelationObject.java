/*
 * Fixed holder of one element relation reduced to its three ids: the relation id, the parent
 * element id and the child element id. ElementDalImpl builds it from stored relations, and the
 * element loader keys it by relation id to fetch children and rebuild the business relations.
 */
package com.dorvevia.studio.map.server.dal.map;

public class RelationObject
{
    private final long id;
    private final long parentId;
    private final long childId;

    public RelationObject(long id, long parentId, long childId)
    {
        this.id = id;
        this.parentId = parentId;
        this.childId = childId;
    }

    public long getId()
    {
        return id;
    }

    public long getParentId()
    {
        return parentId;
    }

    public long getChildId()
    {
        return childId;
    }
}
