/*
 * Base of the repositories that hold a plug-in's nodes (medias, preferences, elements, resources
 * ...). Without a type it is a plain StudioTypes.REPOSITORY node.
 */
package com.dorvevia.studio.client.model;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.repository.ARepository;

public abstract class ACommonRepository extends ARepository {

    protected ACommonRepository(final String label) {
        this(StudioTypes.REPOSITORY, label);
    }

    protected ACommonRepository(final TypeDescriptor type, final String label) {
        super(type, label);
    }
}
