package com.dorvevia.studio.client.preference;

import com.dorvevia.studio.client.events.StudioEvent;
import com.dorvevia.studio.client.model.node.INode;

import org.eclipse.core.runtime.Assert;

/**
 * Preference has been changed.
 *
 */
public class PreferenceEvent extends StudioEvent {

    /** Associated topic. */
    public static final String TOPIC = "studio/preferences"; //$NON-NLS-1$

    /** Scope key in event data. */
    public static final String PROPERTY_SCOPE = "scope"; //$NON-NLS-1$

    /**
     * Public constructor for preference event.
     * 
     * @param scope
     *            modified scope.
     */
    public PreferenceEvent(final INode scope) {
        super(TOPIC);

        Assert.isNotNull(scope);

        data.put(PROPERTY_SCOPE, scope);
    }

    /**
     * Get modified scope.
     * 
     * @return Modified scope.
     */
    public INode getScope() {
        return (INode) data.get(PROPERTY_SCOPE);
    }

}
