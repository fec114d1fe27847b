/*
 * Models a map element with no resource behind it, so it is always enabled and allowed for every
 * ACL group, with the default type and the no-resource status. Its optional template is a Model
 * whose properties are layered onto the element's own properties as additional properties. Links
 * to other elements are relation objects that are held both in this element's collections and in
 * the matching collection of the other endpoint.
 */
package com.dorvevia.studio.map.server.model.map.element.impl;

import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.map.element.IElement;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.template.impl.AbstractModelWithRelations;

import java.util.Collection;

/**
 * A simple element without context.
 *
 */
public class ElementNoContext extends AbstractModelWithRelations<ElementRelationNoContext> implements
										     IElement<ElementRelationNoContext> {

    private Model template;

    public ElementNoContext(long id, int type, ElementNoContext template) {
        super(id, type);
        this.template = template;
        // Unlike setTemplate, the constructor attaches the template's properties but does not put
        // a templateId property.
        if (template != null) {
            getProperties().registerAdditionnalProperties(template.getProperties());
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public void setTemplate(Model template) {
        // The old template's properties and its templateId key are removed before the new template
        // is attached, so two templates are never registered at once; passing null only detaches.
        if (this.template != null) {
            getProperties().unRegisterAdditionnalProperties(this.template.getProperties());
            getProperties().remove("templateId");
        }
        this.template = template;
        if (template != null) {
            getProperties().registerAdditionnalProperties(this.template.getProperties());
            getProperties().put("templateId", String.valueOf(template.getId()));
        }
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // Each relation also sits in the other endpoint's collection, so it is removed there
        // first; this element's own lists are cleared only after both loops, so they are not
        // changed while being iterated.
        for (ElementRelationNoContext relation : getChildren()) {
            relation.getChild().getParents().remove(relation);
        }
        for (ElementRelationNoContext relation : getParents()) {
            relation.getParent().getChildren().remove(relation);
        }
        getChildren().clear();
        getParents().clear();
        template = null;
    }

    @Override
    public long getResourceId() {
        // A value of -1 marks the absence of a resource, as getTemplateId also returns when no
        // template is set.
        return -1;
    }

    @Override
    public int getResourceType() {
        return StudioType.DEFAULT.id;
    }

    @Override
    public IStatusOwn getStatusOwn() {
        return IStatusOwn.DEFAULT_NO_RESOURCE_STATUS;
    }

    @Override
    public long getTemplateId() {
        return template == null ? -1 : template.getId();
    }

    @Override
    public boolean isAllowed(Collection<AclGroup> aclGroups) {
        return true;
    }
}
