/*
 * Turns a raw OSGi event on the preferences topic back into a PreferenceEvent. It reads the scope
 * node under the same key the PreferenceEvent constructor writes.
 */
package com.dorvevia.studio.client.preference;

import com.dorvevia.studio.client.events.StudioEventHandler;
import com.dorvevia.studio.client.model.node.INode;

import org.eclipse.core.runtime.Assert;
import org.osgi.service.event.Event;

/**
 * Handler for preference events.
 *
 */
public abstract class PreferenceEventHandler extends StudioEventHandler<PreferenceEvent> {

    @Override
    protected PreferenceEvent adapt(final Event event) {
        // Fails for any other topic. A missing scope property also fails, because the
        // PreferenceEvent constructor asserts a non-null scope.
        Assert.isTrue(PreferenceEvent.TOPIC.equals(event.getTopic()));

        final INode scope = (INode) event.getProperty(PreferenceEvent.PROPERTY_SCOPE);

        return new PreferenceEvent(scope);
    }

}
