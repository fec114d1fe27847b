/*
 * OSGi activator that keeps the bundle context in a static field, set on start and cleared on
 * stop. getContext returns null outside that window, and the synchronized accessors make each
 * change visible across threads.
 */
package com.dorvevia.studio.client.acl.ui;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public final class Activator implements BundleActivator {

	// Members
	private static BundleContext context;

	// Accessors
	public static synchronized BundleContext getContext() {
		return context;
	}

	private static synchronized void setContext(
			final BundleContext bundleContext) {
		context = bundleContext;
	}

	// BundleActivator
	public void start(final BundleContext bundleContext) {
		setContext(bundleContext);
	}

	// BundleActivator
	public void stop(final BundleContext bundleContext) {
		setContext(null);
	}

}
