/*
 * Holds an immutable relation between two ElementInput objects, with its own template id. Building
 * the relation does not add it to the parents or children lists of its endpoints, so the code that
 * builds the graph must add it there itself.
 */
package com.dorvevia.studio.map.server.model.map.element.impl;

import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.model.map.element.IElementRelation;

public class ElementRelationInput extends ModelBusiness implements IElementRelation<ElementInput> {

    private final ElementInput parent;
    private final ElementInput child;
    private final long            templateId;

    public ElementRelationInput(long id, int type, ElementInput parent, ElementInput child, long templateId) {
        super(id, type);
        this.parent = parent;
        this.child = child;
        this.templateId = templateId;
    }

    @Override
    public ElementInput getChild() {
        return child;
    }

    @Override
    public ElementInput getParent() {
        return parent;
    }

    @Override
    public long getTemplateId() {
        return templateId;
    }


}
