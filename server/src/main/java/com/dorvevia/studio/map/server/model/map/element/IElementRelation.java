package com.dorvevia.studio.map.server.model.map.element;

import com.dorvevia.studio.map.server.model.map.template.ModelRelation;

/**
 * The element relation interface.
 *
 * @param <T> the element type.
 * @see ModelRelation
 */
public interface IElementRelation<T extends IElement<?>> extends ModelRelation<T> {

}
