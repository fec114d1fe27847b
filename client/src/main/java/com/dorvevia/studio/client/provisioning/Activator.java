package com.dorvevia.studio.client.provisioning;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public final class Activator implements BundleActivator {

	static final String PLUGIN_ID = "com.dorvevia.studio.client.provisioning"; //$NON-NLS-1$

	// The bundle context of this plug-in
	private static BundleContext context;

	/**
	 * Returns the bundle context
	 *
	 * @return the bundle context
	 */
	public synchronized static BundleContext getContext() {
		// Null before start and after stop; callers dereference the result without a check.
		return context;
	}

	/**
	 * Set the bundle context
	 *
	 * @param bundleContext the bundle context, or null when stopping
	 */
	private synchronized static void setContext(BundleContext bundleContext) {
		context = bundleContext;
	}

	/* (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext bundleContext) {
		setContext(bundleContext);
	}

	/* (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext bundleContext) {
		// Cleared so no caller keeps a context of a stopped bundle.
		setContext(null);
	}

}
