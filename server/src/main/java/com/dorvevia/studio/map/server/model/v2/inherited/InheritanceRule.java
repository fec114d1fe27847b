/*
 * Maps a monitored element's raw state to the status it passes up to its parents. When any enabled
 * filter matches (downtime, acknowledgement or severity), the element counts as healthy; otherwise
 * its state id is converted. Global static flags drive this for every call, so they must be set
 * before converting.
 */
package com.dorvevia.studio.map.server.model.v2.inherited;

import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.v2.HostStatus;
import com.dorvevia.studio.map.server.model.v2.ServiceStatus;

@SuppressWarnings("javadoc")
public enum InheritanceRule {
	INSTANCE;

	public static boolean USE_HARD_STATE;
	public static boolean IGNORE_ELEMENT_IN_DOWNTIME;
	public static boolean IGNORE_ELEMENT_ACKNOWLEDGED;
	/**
	 * A value of zero or below turns the severity filter off. For example, with 2, an element of
	 * severity 3 is reported as OK or UP, while one of severity 2 is not filtered.
	 */
	public static int SEVERITY_TRESHOLD;

	public ServiceStatus convertToServiceStatus(final IStatusOwn status) {
		return downtimeFiltered(status) || acknowledgeFiltered(status) || severityFiltered(status) 
				? ServiceStatus.OK
				: ServiceStatus.fromId(idOf(status));
	}

	public HostStatus convertToHostStatus(final IStatusOwn status) {
		return downtimeFiltered(status) || acknowledgeFiltered(status) || severityFiltered(status)
				? HostStatus.UP
				: HostStatus.fromId(idOf(status));
	}

	private short idOf(final IStatusOwn status) {
		return USE_HARD_STATE ? status.getLastHardState() : status.getCurrentState();
	}

	private boolean downtimeFiltered(final IStatusOwn status) {
		return IGNORE_ELEMENT_IN_DOWNTIME && status.getScheduledDowntimeDepth() > 0;
	}

	private boolean acknowledgeFiltered(final IStatusOwn status) {
		return IGNORE_ELEMENT_ACKNOWLEDGED && status.isAcknowledged();
	}

	private boolean severityFiltered(final IStatusOwn status) {
		return SEVERITY_TRESHOLD > 0 && status.getSeverity() > SEVERITY_TRESHOLD;
	}
}
