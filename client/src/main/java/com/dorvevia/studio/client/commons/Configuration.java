/*
 * Reads tuning settings from JVM system properties once, when the class is first loaded, and
 * exposes them as public constants after applying defaults, floors and unit conversions. The
 * static block also turns the connect and read timeouts into milliseconds and writes them into the
 * JDK's network client properties, then resolves the application home folder and creates it if
 * needed. Every value is fixed after class loading, so changing a system property later has no
 * effect on these constants.
 */
package com.dorvevia.studio.client.commons;

import com.dorvevia.studio.client.utils.StringUtils;

import java.io.File;

public class Configuration {

	public static final String DOC_URL = "https://docs.example/en/latest/";
	/**
	 * JDK networking properties, read in milliseconds, that the static block overwrites as a side
	 * effect of first touching any constant of this class.
	 */
	private static final String JRE_CONNECT_TIMEOUT_PROPERTY = "sun.net.client.defaultConnectTimeout";
	private static final String JRE_READ_TIMEOUT_PROPERTY = "sun.net.client.defaultReadTimeout";

	// path management
	private static final String HOME_FOLDER_NAME = "Centreon-Map4";
	/**
	 * When set, the OSGi instance area takes precedence over the user home as the application
	 * home.
	 */
	private static final String OSGI_INSTANCE_AREA = System.getProperty("osgi.instance.area");
	private static final String USER_HOME = System.getProperty("user.home");

	// configuration properties names
	private static final String DEBUG_PROPERTY = "debug";
	private static final String SKIP_GZIP_PROPERTY = "skip.gzip";
	private static final String CLEAN_MODE_PROPERTY = "clean.mode";
	private static final String CLEAN_SIZE_PROPERTY = "clean.size";
	private static final String SYNC_DELAY_PROPERTY = "sync.delay";
	private static final String BATCH_DELAY_PROPERTY = "batch.delay";
	private static final String READ_TIMEOUT_PROPERTY = "read.timeout";
	private static final String CONNECT_TIMEOUT_PROPERTY = "connect.timeout";
	private static final String MAX_MEDIA_LENGHT_PROPERTY = "max.media.length";
	private static final String UNDO_QUEUE_SIZE_PROPERTY = "actions.undo.queue.size";

	// media cleaning management
	public static final String CLEAN_MODE_NONE = "none";
	public static final String CLEAN_MODE_SIZE = "size";
	public static final String CLEAN_MODE_ALL = "all";
	private static final String DEFAULT_CLEAN_MODE = CLEAN_MODE_ALL;

	// default configuration values
	private static final int DEFAULT_SYNC_DELAY = 1000;
	private static final int DEFAULT_BATCH_DELAY = 100;
	private static final int DEFAULT_CLEAN_SIZE = 100;
	private static final int DEFAULT_QUEUE_SIZE = 10;
	private static final int DEFAULT_READ_TIMEOUT = 60;
	private static final int DEFAULT_CONNECT_TIMEOUT = 10;
	private static final int DEFAULT_MAX_MEDIA_LENGTH = 3;

	// public configuration
	public static final File APPLI_HOME;
	public static final boolean DEBUG = Boolean.parseBoolean(System.getProperty(DEBUG_PROPERTY));
	public static final boolean SKIP_GZIP = Boolean.parseBoolean(System.getProperty(SKIP_GZIP_PROPERTY));
	/**
	 * Math.max makes the default a floor as well as the fallback: a parsed 500 still gives 1000,
	 * while 2500 is kept as 2500, so delays can only be lengthened.
	 */
	public static final int SYNC_DELAY = Math.max(DEFAULT_SYNC_DELAY,
			StringUtils.parseInt(System.getProperty(SYNC_DELAY_PROPERTY), 0));
	public static final int BATCH_DELAY = Math.max(DEFAULT_BATCH_DELAY,
			StringUtils.parseInt(System.getProperty(BATCH_DELAY_PROPERTY), 0));
	public static final int MEDIA_CACHE_SIZE;
	/**
	 * A floor of 10 entries applies here in the same way as for the delays.
	 */
	public static final int ACTION_UNDO_QUEUE_SIZE = Math.max(10,
			StringUtils.parseInt(System.getProperty(UNDO_QUEUE_SIZE_PROPERTY), 0));
	public static final int MAX_MEDIA_LENGTH;
	public static final String CLEAN_MODE;

	static {
		// The setting is in megabytes and stored in bytes; the default and floor of 100 give 100 *
		// 1024 * 1024 = 104857600.
		MEDIA_CACHE_SIZE = Math.max(DEFAULT_CLEAN_SIZE,
				StringUtils.parseInt(System.getProperty(CLEAN_SIZE_PROPERTY), 0)) * 1024 * 1024;
		// Unlike the cache size this has no floor; the default 3 becomes 3 * 1024 * 1024 = 3145728
		// bytes.
		MAX_MEDIA_LENGTH = StringUtils.parseInt(System.getProperty(MAX_MEDIA_LENGHT_PROPERTY), DEFAULT_MAX_MEDIA_LENGTH)
				* 1024 * 1024;

		// Only the three known modes are accepted; anything else, including an unset property
		// (null), falls back to "all". Calling equals on the constants keeps a null value from
		// throwing.
		String cleanMode = System.getProperty(CLEAN_MODE_PROPERTY);
		CLEAN_MODE = CLEAN_MODE_ALL.equals(cleanMode) || CLEAN_MODE_SIZE.equals(cleanMode)
				|| CLEAN_MODE_NONE.equals(cleanMode) ? cleanMode : DEFAULT_CLEAN_MODE;

		// Values are given in seconds, negatives are clamped to 0, then multiplied by 1000; the
		// defaults give 10000 ms to connect and 60000 ms to read.
		int connectTimeout = Math.max(0,
				StringUtils.parseInt(System.getProperty(CONNECT_TIMEOUT_PROPERTY), DEFAULT_CONNECT_TIMEOUT)) * 1000;
		int readTimeout = Math.max(0, StringUtils.parseInt(System.getProperty(READ_TIMEOUT_PROPERTY), DEFAULT_READ_TIMEOUT))
				* 1000;

		System.setProperty(JRE_CONNECT_TIMEOUT_PROPERTY, String.valueOf(connectTimeout));
		System.setProperty(JRE_READ_TIMEOUT_PROPERTY, String.valueOf(readTimeout));

		String fileName;
		if (OSGI_INSTANCE_AREA != null) {
			// Strips the "file:" scheme so the URL-style area becomes a plain path.
			fileName = OSGI_INSTANCE_AREA.replaceAll("file:", "");
		} else {
			// String.valueOf turns a null user.home into the text "null" instead of throwing.
			fileName = new StringBuilder(String.valueOf(USER_HOME)).append(File.separator).append(HOME_FOLDER_NAME).toString();
		}

		APPLI_HOME = new File(fileName);
		// A failed mkdirs is only reported on stderr; APPLI_HOME still points at the path that
		// could not be created.
		if (!APPLI_HOME.exists()) {
			if (!APPLI_HOME.mkdirs()) {
				System.err.println("cannot create appli home dirs");
			}
		}
	}

	private Configuration() {
		// private constructor so that the class is non-instantiable
	}
}
