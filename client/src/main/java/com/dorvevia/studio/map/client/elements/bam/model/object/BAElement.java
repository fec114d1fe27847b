/*
 * A business activity element that fixes its type to ELEMENT_BA and leaves all behaviour to
 * AResourceElement. Its protected constructor is reached from BAMElementNodeFactory, which builds
 * it directly.
 */
package com.dorvevia.studio.map.client.elements.bam.model.object;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.bam.model.BAMElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.abs.AResourceElement;

import java.util.Collection;

public final class BAElement extends AResourceElement {

    protected BAElement(Long id, Collection<PropertyValue> properties, IRepository repository) {
        super(BAMElementTypes.ELEMENT_BA, id, properties, repository);
    }

}
