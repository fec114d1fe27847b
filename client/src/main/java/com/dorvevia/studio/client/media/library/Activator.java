package com.dorvevia.studio.client.media.library;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Activator class for bundle
 */
public final class Activator implements BundleActivator {

	private static BundleContext context;

	/**
	 * Returns the context of the bundle.
	 * 
	 * @return {@code BundleContext} the context of the bundle
	 */
	public static synchronized BundleContext getContext() {
		return context;
	}

	/**
	 * Setter used to keep the context of the bundle.
	 * 
	 * @param ctx
	 *            the context of the bundle
	 */
	private static synchronized void setContext(BundleContext ctx) {
		context = ctx;
	}

	@Override
	public void start(BundleContext ctx) {
		setContext(ctx);
	}

	@Override
	public void stop(BundleContext ctx) {
		setContext(null);
	}

}
