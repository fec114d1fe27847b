/*
 * A product version of the form major.minor.patch, as the server reads it from its properties
 * file and the desktop client sends it in the X-Client-Version header, e.g. "21.04.2". Missing
 * parts count as 0 and leading zeros are ignored. A client is compatible with the server when both
 * share the major and minor numbers, so "21.4" and "21.04.3" are compatible with "21.04.2": patch
 * releases of one line work together.
 */
package com.dorvevia.studio.map.server.business.service.model;

public class Version {
	private final String text;
	private final int major;
	private final int minor;

	/**
	 * Throws NumberFormatException for a part that is not a number or for more than three parts,
	 * and NullPointerException for null.
	 */
	public Version(String version) {
		this.text = version.trim();
		String[] parts = text.split("\\.");
		if (parts.length > 3) {
			throw new NumberFormatException("Not a major.minor.patch version: " + version);
		}
		this.major = Integer.parseInt(parts[0]);
		this.minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
		if (parts.length > 2) {
			// The patch number plays no part in compatibility, but it must be a number too.
			Integer.parseInt(parts[2]);
		}
	}

	public boolean isCompatibleWith(Version other) {
		return other != null && major == other.major && minor == other.minor;
	}

	/**
	 * Returns the version as it was given, trimmed.
	 */
	@Override
	public String toString() {
		return text;
	}
}
