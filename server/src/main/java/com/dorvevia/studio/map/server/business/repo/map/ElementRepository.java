/*
 * Contract for the element repository: IModelRelationRepository with nothing added.
 */
package com.dorvevia.studio.map.server.business.repo.map;

import com.dorvevia.studio.map.server.business.repo.register.IModelRelationRepository;

public interface ElementRepository extends IModelRelationRepository {}
