/*
 * One line of the broker stand-in's input file (for tests and tries only), parsed:
 *   host_status <host_id> <state> <output…>
 *   service_status <host_id> <service_id> <description> <state> <output…>
 * States are the engine's numbers (host 0 up, 1 down, 2 unreachable; service 0 ok, 1 warning,
 * 2 critical, 3 unknown). Text after a '|' in the output is the perfdata. Blank lines and lines starting
 * with '#' are skipped (parse gives null).
 */
package com.dorvevia.studio.stub.broker;

final class Status {

	final long hostId;
	final Long serviceId;
	final String description;
	final int state;
	final String output;
	final String perfData;

	private Status(long hostId, Long serviceId, String description, int state, String text) {
		this.hostId = hostId;
		this.serviceId = serviceId;
		this.description = description;
		this.state = state;
		int bar = text.indexOf('|');
		this.output = (bar < 0 ? text : text.substring(0, bar)).trim();
		this.perfData = bar < 0 ? "" : text.substring(bar + 1).trim();
	}

	/** Key of the monitored object, to follow its state changes. */
	String key() {
		return serviceId == null ? "h" + hostId : "s" + hostId + "_" + serviceId;
	}

	static Status parse(String line) {
		String trimmed = line.trim();
		if (trimmed.isEmpty() || trimmed.startsWith("#")) {
			return null;
		}
		String[] f = trimmed.split("\\s+", 6);
		switch (f[0]) {
		case "host_status":
			f = trimmed.split("\\s+", 4);
			if (f.length < 3) {
				break;
			}
			return new Status(Long.parseLong(f[1]), null, null, state(f[2], 2), f.length > 3 ? f[3] : "");
		case "service_status":
			if (f.length < 5) {
				break;
			}
			return new Status(Long.parseLong(f[1]), Long.parseLong(f[2]), f[3], state(f[4], 3), f.length > 5 ? f[5] : "");
		default:
			break;
		}
		throw new IllegalArgumentException("not a status line: " + line);
	}

	private static int state(String text, int max) {
		int state = Integer.parseInt(text);
		if (state < 0 || state > max) {
			throw new IllegalArgumentException("state out of range 0.." + max + ": " + text);
		}
		return state;
	}
}
