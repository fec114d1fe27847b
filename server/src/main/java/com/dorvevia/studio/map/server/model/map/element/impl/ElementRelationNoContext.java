/*
 * Links two resource-less elements; the ACL check, the desync state and the enabled state all come
 * from the child endpoint. A relation is therefore visible and active exactly when its target
 * element is, and the parent's state plays no part. The template id is fixed at construction and
 * does not depend on the templates of the endpoints.
 */
package com.dorvevia.studio.map.server.model.map.element.impl;

import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.map.element.IElementRelation;
import com.dorvevia.studio.map.server.model.map.template.impl.AbstractModelRelation;

import java.util.Collection;

/**
 * Simple relation model without details and subresults.
 * <p>
 * This relation link an {@link ElementNoContext} source and a {@link ElementNoContext} target.
 * </p>
 *
 */
public class ElementRelationNoContext extends AbstractModelRelation<ElementNoContext> implements
                                                                                      IElementRelation<ElementNoContext> {

    private final long templateId;

    public ElementRelationNoContext(long id, int type, ElementNoContext parent, ElementNoContext child, long templateId) {
        super(id, type, parent, child);
        this.templateId = templateId;
    }

    @Override
    public boolean isAllowed(Collection<AclGroup> aclGroups) {
        // When the child is resource-backed, this ends in the linked resource's own ACL check.
        return getChild().isAllowed(aclGroups);
    }

    @Override
    public boolean isDesynchro() {
        return getChild().isDesynchro();
    }

    @Override
    public boolean isEnabled() {
        return getChild().isEnabled();
    }

    @Override
    public long getTemplateId() {
        return templateId;
    }
}
