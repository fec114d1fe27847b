/*
 * Directed link between a parent and a child entity, tied to a template id.
 */
package com.dorvevia.studio.map.server.model.map.template;

import com.dorvevia.studio.map.server.model.ModelInput;

public interface ModelRelation<T extends ModelWithRelations<?>> extends ModelInput {

    T getChild();

    T getParent();

    long getTemplateId();
}
