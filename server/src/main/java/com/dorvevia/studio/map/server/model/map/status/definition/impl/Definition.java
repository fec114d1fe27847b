/*
 * A built-in status or flag definition: its id from BuiltinDefinitionList, the definition type
 * (status or flag) and its display label, kept in the "label" property.
 */
package com.dorvevia.studio.map.server.model.map.status.definition.impl;

import com.dorvevia.studio.map.server.model.impl.ModelBusiness;

public class Definition extends ModelBusiness {

    public Definition(final long id, final int type, final String label) {
        super(id, type);
        getProperties().put("label", label);
    }
}
