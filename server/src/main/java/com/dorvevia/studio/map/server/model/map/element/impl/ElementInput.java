/*
 * Holds a flat element description whose resource type, resource id and template id are fixed when
 * it is built. Parents and children are plain lists that whoever builds the graph fills with
 * ElementRelationInput objects. Status, the element map and the synchronizing flag are not tracked
 * here.
 */
package com.dorvevia.studio.map.server.model.map.element.impl;

import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.model.map.element.IElement;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class ElementInput extends ModelBusiness implements IElement<ElementRelationInput> {

    private final int                            resourceType;
    private final long                           resourceId;
    private final long                           templateId;
    private Collection<ElementRelationInput> parents;
    private Collection<ElementRelationInput> children;

    public ElementInput(long id, int type, int resourceType, long resourceId, long templateId) {
        super(id, type);
        this.resourceId = resourceId;
        this.templateId = templateId;
        this.resourceType = resourceType;
        // Resource keys are put into the properties only when both the id and the type are
        // positive, so a resourceId of 0 or a negative type leaves the property map untouched.
        if (resourceId > 0 && resourceType > 0) {
            getProperties().put("resourceId", String.valueOf(resourceId));
            getProperties().put("resourceType", String.valueOf(resourceType));
        }
    }

    @Override
    public Collection<ElementRelationInput> getChildren() {
        // The list is created on first access and the same mutable list is returned afterwards, so
        // callers add relations straight into it; getParents works the same way.
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    @Override
    public Collection<ElementRelationInput> getParents() {
        if (parents == null) {
            parents = new ArrayList<>();
        }
        return parents;
    }

    @Override
    public Map<Long, Integer> getElements() {
        return null;
    }

    @Override
    public long getResourceId() {
        return resourceId;
    }

    @Override
    public int getResourceType() {
        return resourceType;
    }

    @Override
    public IStatusOwn getStatusOwn() {
        return null;
    }

    @Override
    public long getTemplateId() {
        return templateId;
    }

    @Override
    public boolean isSynchronizing() {
        return false;
    }

    @Override
    public void setSynchronizing(boolean isSynchronizing) {

    }

}
