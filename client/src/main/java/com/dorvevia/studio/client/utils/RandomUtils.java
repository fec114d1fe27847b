package com.dorvevia.studio.client.utils;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Random values.
 */
public final class RandomUtils {

	/**
	 * A random string of 32 lower-case hexadecimal digits, e.g. a key for a folder that has none.
	 */
	public static String randomString() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * A random int from min (inclusive) to max (exclusive).
	 */
	public static int randomInteger(final int min, final int max) {
		return ThreadLocalRandom.current().nextInt(min, max);
	}

	private RandomUtils() {
	}
}
