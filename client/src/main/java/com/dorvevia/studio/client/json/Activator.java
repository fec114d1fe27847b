/*
 * Keeps the OSGi bundle context in a static field, set by start and cleared by stop, for other
 * code to read.
 */
package com.dorvevia.studio.client.json;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public final class Activator implements BundleActivator {
	
	private static BundleContext context;
	
	/**
	 * Returns null before start or after stop.
	 */
	public static synchronized BundleContext getContext() {
		return context;
	}
	
	private static synchronized void setContext(BundleContext value) {
		context = value;
	}	

	
	@Override
	public void start(BundleContext bundleContext) {
		setContext(bundleContext);
	}
	
	@Override
	public void stop(BundleContext context) {
		setContext(null);
	}
	
}
