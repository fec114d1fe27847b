package com.dorvevia.studio.map.server.model.map.element;

import com.dorvevia.studio.map.server.model.centreon.IResource;

/**
 * A model element with resource.
 *
 */
public interface WithResource {

    /**
     * Get the technical resource link.
     *
     * @return a resource. Must no be <code>null</code>.
     */
    IResource getResource();
}
