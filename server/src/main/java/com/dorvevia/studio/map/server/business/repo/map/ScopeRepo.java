/*
 * Contract for the scope repository: IModelRepository typed on IScopeBusiness, with no added
 * methods.
 */
package com.dorvevia.studio.map.server.business.repo.map;

import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IScopeBusiness;

public interface ScopeRepo extends IModelRepository<IScopeBusiness> {}
