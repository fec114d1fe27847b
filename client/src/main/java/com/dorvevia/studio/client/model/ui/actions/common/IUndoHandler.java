package com.dorvevia.studio.client.model.ui.actions.common;

import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;

import java.util.Collection;
import java.util.Map;

/**
 * Provide a piece of logic which cancel regarding action.
 * The method {@link #undo()} will return a new {@link IUndoHandler} to handle the redo action.
 */
public interface IUndoHandler {

    /**
     * @return a map of observed objects and their property values.
     *         This is used to adapt this handler when new objects are created.
     */
    Map<IObject, Collection<PropertyValue>> exposeObjects();

    /**
     * Cancel the action.<br>
     * If the cancellation is also a reversible action, a new {@link IUndoHandler} which represent the undo of the
     * cancellation
     * will be returned.
     */
    IUndoHandler undo();
}
