/*
 * Wraps an OSGi Version and formats it as text, using 0.0.0 when given null.
 */
package com.dorvevia.studio.client.events.update;

import org.osgi.framework.Version;

/**
 * The constructor take the osgi version and return a more readable version
 * 
 */
public class StudioVersion {
	private String seperator = ".";
	private Version osgiVersion;

	public StudioVersion(Version osgiVersion) {
		if (osgiVersion == null) {
			this.osgiVersion = new Version(0, 0, 0);
		} else {
			this.osgiVersion = osgiVersion;
		}
	}

	public String getMajorStr() {
		return String.format("%d", osgiVersion.getMajor());
	}

	public String getMinorStr() {
		// Pads the minor part to two digits, so minor 5 gives "05" and version 1.5.3 reads 1.05.3.
		return String.format("%02d", osgiVersion.getMinor());
	}

	public String getMicroStr() {
		return String.format("%d", osgiVersion.getMicro());
	}

	public String getShortVersion() {
		return getMajorStr() + seperator + getMinorStr();
	}

	public String getFullVersion() {
		return getMajorStr() + seperator + getMinorStr() + seperator
				+ getMicroStr();
	}

	/**
	 * Path form built from major and minor, so version 2.3 gives "/2/03".
	 */
	public String getAsUrl() {
		return "/" + getMajorStr() + "/" + getMinorStr();
	}

}
