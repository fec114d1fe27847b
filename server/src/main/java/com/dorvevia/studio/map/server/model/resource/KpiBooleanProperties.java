/*
 * Holds the keys for a boolean KPI's expression and its state, which is stored as "booleanStatus".
 */
package com.dorvevia.studio.map.server.model.resource;

public interface KpiBooleanProperties {
    String EXPRESSION = "expression";
    String BOOL_STATE = "booleanStatus";
}
