package com.dorvevia.studio.client.popup;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 * 
 */
public final class Activator implements BundleActivator {

	// ----------------------------------------------------------------------------
	// Data members
	// ----------------------------------------------------------------------------

	/** The bundle context. */
	private static BundleContext context;

	// ----------------------------------------------------------------------------
	// Accessors
	// ----------------------------------------------------------------------------

	/**
	 * Returns the bundle context.
	 * 
	 * @return the bundle's context.
	 */
	public static synchronized BundleContext getContext() {
		return context;
	}

	// ----------------------------------------------------------------------------
	// BundleActivator interface
	// ----------------------------------------------------------------------------

	@Override
	public void start(BundleContext ctx) {
		// The context is kept in a static field so that code without a reference to this activator
		// can reach it through getContext().
		setContext(ctx);
	}

	@Override
	public void stop(BundleContext ctx) {
		// Cleared on stop so getContext() returns null once the bundle is no longer active.
		setContext(null);
	}

	// ----------------------------------------------------------------------------
	// Implementation
	// ----------------------------------------------------------------------------

	/**
	 * Sets the bundle context.
	 * 
	 * @param ctx
	 *            either the bundle's context or <code>null</code>.
	 */
	private static synchronized void setContext(BundleContext ctx) {
		// Both accessors synchronize on the class, so a thread calling getContext() sees the value
		// last set by start or stop.
		context = ctx;
	}

}
