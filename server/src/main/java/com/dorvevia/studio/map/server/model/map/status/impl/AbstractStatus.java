/*
 * Holds a status-map id, starting at BuiltinDefinitionList.STATUS_ID_NA, and a set of integer
 * flags for an IStatus. updateStatus overwrites both with the values of another status.
 */
package com.dorvevia.studio.map.server.model.map.status.impl;

import com.dorvevia.studio.map.server.model.map.status.IStatus;
import com.dorvevia.studio.map.server.model.map.status.definition.BuiltinDefinitionList;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractStatus implements IStatus {

	private int statusMap = BuiltinDefinitionList.STATUS_ID_NA;
	private Set<Integer> statusMapFlags = new HashSet<>();

	@Override
	public int getStatusMap() {
		return statusMap;
	}

	@Override
	public Set<Integer> getStatusMapFlags() {
		return statusMapFlags;
	}

	@Override
	public void setStatusMap(int statusMap) {
		this.statusMap = statusMap;
	}

	@Override
	public void setStatusMapFlags(Set<Integer> statusMapFlags) {
		this.statusMapFlags = statusMapFlags;
	}

	@Override
	public void updateStatus(IStatus other) {
		statusMap = other.getStatusMap();
		statusMapFlags = other.getStatusMapFlags();
	}
}
