/*
 * Stands in as an IStatusOwn when no real resource status exists. Every state and status-map query
 * returns BuiltinDefinitionList.STATUS_ID_NA, collections and maps come back empty, and the
 * mutators and change notifications do nothing. getResource returns null, so code that goes from a
 * status to its resource must test for null.
 */
package com.dorvevia.studio.map.server.model.map.status.impl;

import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.map.status.IStatus;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.definition.BuiltinDefinitionList;
import com.dorvevia.studio.map.server.model.map.status.metric.impl.Metric;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class DefaultNaStatusOwn extends AbstractResourceStatus implements IStatusOwn {

	@Override
	public void addDowntime(Downtime downtime) {
	}

	@Override
	public void fireChange(Transaction transaction) {
	}

	@Override
	public void fireChange() {
	}

	@Override
	public short getCurrentState() {
		return BuiltinDefinitionList.STATUS_ID_NA;
	}

	@Override
	public Collection<Downtime> getDowntimes() {
		return Collections.emptyList();
	}

	@Override
	public Map<String, String> getExtendedProperties() {
		return Collections.emptyMap();
	}

	@Override
	public short getLastHardState() {
		return BuiltinDefinitionList.STATUS_ID_NA;
	}

	@Override
	public Collection<Metric> getMetrics() {
		return Collections.emptyList();
	}

	@Override
	public IResource getResource() {
		return null;
	}

	@Override
	public int getSeverity() {
		return 0;
	}

	@Override
	public int getStateType() {
		return 1;
	}

	/**
	 * Always reports STATUS_ID_NA, whatever status-map value may be stored.
	 */
	@Override
	public int getStatusMap() {
		return BuiltinDefinitionList.STATUS_ID_NA;
	}

	@Override
	public void setPerfData(String perfData) {
	}

	/**
	 * Left empty and does not call super, so copying another status into this one changes nothing.
	 */
	@Override
	public void updateStatus(IStatus obj) {
	}

}
