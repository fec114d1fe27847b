/*
 * A business object that carries the given id with the StudioType.DOWNTIME type id.
 */
package com.dorvevia.studio.map.server.model.map.status.impl;

import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;

public class Downtime extends ModelBusiness {
	public Downtime(long id) {
		super(id, StudioType.DOWNTIME.id);
	}
}
