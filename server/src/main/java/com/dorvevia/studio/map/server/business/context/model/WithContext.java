/*
 * Common view of wrappers that are tied to one ModelContext and identified by id.
 */
package com.dorvevia.studio.map.server.business.context.model;

public interface WithContext {

	ModelContext getContext();

	long getId();
}
