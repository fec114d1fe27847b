package com.dorvevia.studio.client.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids for objects the client creates before the server knows them. They are negative, so that they
 * never meet a server id (code tests {@code id > 0} for a saved object), and they start below minus
 * the start time in milliseconds, so that ids stored in local files by an earlier run are not given
 * again.
 */
public final class SequenceUtils {

	private static final AtomicLong SEQUENCE = new AtomicLong(-System.currentTimeMillis());

	/**
	 * Returns the next id: each call gives a smaller negative number than the last.
	 */
	public static Long next() {
		return SEQUENCE.decrementAndGet();
	}

	private SequenceUtils() {
	}
}
