package com.dorvevia.studio.map.server.model.map.status.metric.impl;

/**
 * Checked exception for perf-data text that cannot be read as a number.
 */
public class InvalidMetricException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidMetricException(String message) {
		super(message);
	}
}
