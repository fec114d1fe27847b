/*
 * Keeps the OSGi bundle context in a static field while the bundle runs, so getContext returns it
 * between start and stop and null before start and after stop.
 */
package com.dorvevia.studio.client.log;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public final class Activator implements BundleActivator {
	// FIELDS
	private static BundleContext context;

	public static synchronized BundleContext getContext() {
		return Activator.context;
	}

	private static synchronized void setContext(final BundleContext context) {
		Activator.context = context;
	}

	@Override
	public void start(final BundleContext context) {
		Activator.setContext(context);
	}

	@Override
	public void stop(final BundleContext context) {
		Activator.setContext(null);
	}
}
