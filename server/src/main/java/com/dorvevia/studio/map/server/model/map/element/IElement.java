/*
 * Declares a map element, a model with typed parent and child relations that also reports its own
 * status through getStatusOwn.
 */
package com.dorvevia.studio.map.server.model.map.element;

import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.template.ModelWithRelations;

/**
 * The map element interface.
 *
 * @param <T> The element relation type.
 * @see ModelWithRelations
 */
public interface IElement<T extends IElementRelation<?>> extends ModelWithRelations<T> {

    IStatusOwn getStatusOwn();
}
