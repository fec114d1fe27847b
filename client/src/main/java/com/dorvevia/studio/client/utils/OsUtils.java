/*
 * Tells whether the running client is on Windows or Linux, reading the operating system flags of
 * Apache Commons Lang's SystemUtils.
 */
package com.dorvevia.studio.client.utils;

import org.apache.commons.lang3.SystemUtils;

/**
 * Operating system of the running client.
 */
public final class OsUtils {

	public static boolean isWindows() {
		return SystemUtils.IS_OS_WINDOWS;
	}

	public static boolean isLinux() {
		return SystemUtils.IS_OS_LINUX;
	}

	private OsUtils() {
	}
}
