/*
 * Entity that holds relations in both directions, a map of Long keys to Integer values, resource
 * identifiers and a synchronizing flag that callers can read and set.
 */
package com.dorvevia.studio.map.server.model.map.template;

import com.dorvevia.studio.map.server.model.ModelInput;

import java.util.Collection;
import java.util.Map;

public interface ModelWithRelations<R extends ModelRelation<?>> extends ModelInput {

    Collection<R> getChildren();

    Collection<R> getParents();

    long getTemplateId();

    Map<Long, Integer> getElements();

    long getResourceId();

    int getResourceType();

    boolean isSynchronizing();

    void setSynchronizing(boolean synchronizing);
}
