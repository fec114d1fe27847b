/*
 * Keeps the OSGi bundle context in a static field that other code reads through getContext: start
 * stores it and stop sets it back to null, so getContext returns null whenever the bundle is not
 * started. Reads and writes are synchronized on the class.
 */
package com.dorvevia.studio.client.model.ui;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public final class Activator implements BundleActivator {

	private static BundleContext context;

	public static synchronized BundleContext getContext() {
		return Activator.context;
	}

	private static synchronized void setContext(BundleContext context) {
		Activator.context = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext bundleContext) {
		Activator.setContext(bundleContext);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext bundleContext) {
		Activator.setContext(null);
	}
}
